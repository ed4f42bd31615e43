// Stand-in for Google Play services' fused location client (Play services cannot run here): hands on to the device's android.location.LocationManager (gps, network and fused providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

	private static final String[] PROVIDERS = {"gps", "network", "fused"};

	private final LocationManager locationManager;
	private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

	FusedLocationProviderClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
		removeLocationUpdates(callback);
		final List<String> providers = enabledProviders();
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
			}

			@Override
			public void onProviderEnabled(String provider) {
				callback.onLocationAvailability(new LocationAvailability(true));
			}

			@Override
			public void onProviderDisabled(String provider) {
				callback.onLocationAvailability(new LocationAvailability(!enabledProviders().isEmpty()));
			}
		};
		boolean registered = false;
		for (String provider : providers) {
			try {
				// Each enabled provider gets the same listener, so one callback can receive fixes
				// from gps, network and fused in turn, unlike Play services, which merges sources
				// into one stream.
				locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
				registered = true;
			} catch (SecurityException | IllegalArgumentException e) {
				// This provider cannot be used; the others still can.
			}
		}
		listeners.put(callback, listener);
		final boolean available = registered;
		new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
		return Tasks.forResult(null);
	}

	public Task<Void> removeLocationUpdates(LocationCallback callback) {
		LocationListener listener = listeners.remove(callback);
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
		return Tasks.forResult(null);
	}

	public Task<Location> getLastLocation() {
		Location newest = null;
		for (String provider : enabledProviders()) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				// This stub picks the newest fix by time across the providers, where Play services
				// returns its own fused last location.
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// No last location from this provider.
			}
		}
		return Tasks.forResult(newest);
	}

	private List<String> enabledProviders() {
		List<String> result = new ArrayList<>();
		if (locationManager == null) {
			return result;
		}
		List<String> existing = locationManager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (existing.contains(provider) && locationManager.isProviderEnabled(provider)) {
				result.add(provider);
			}
		}
		return result;
	}
}
