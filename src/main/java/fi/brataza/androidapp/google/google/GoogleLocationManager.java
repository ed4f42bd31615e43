/*
 * Wraps the fused location provider to deliver device positions to the hosting context, which must
 * implement LocationUpdate. startLocationUpdates subscribes to continuous high-accuracy updates on
 * the main looper, requestLastLocation delivers one cached fix, and stopLocationUpdates removes
 * the subscription. detachLocationUpdate nulls the receiver, so later fixes are logged but not
 * delivered while the provider keeps running. Both request methods return silently when neither
 * fine nor coarse location permission is granted.
 */
package fi.brataza.androidapp.google.google;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public class GoogleLocationManager {

	public interface LocationUpdate {
		void onLocationChanged(Location location);
	}

	private static final String TAG = GoogleLocationManager.class.getSimpleName();
	private final Context context;
	private final FusedLocationProviderClient fusedLocationClient;
	private LocationCallback locationCallback;
	private LocationUpdate locationUpdate;

	public GoogleLocationManager(Context context) {
		this.context = context;
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
		// The cast throws ClassCastException during construction if the context does not implement
		// LocationUpdate.
		locationUpdate = (LocationUpdate) context;
	}

	public void startLocationUpdates() {
		// Either permission is enough. Nothing retries, so once permission is granted the caller
		// must call this method again.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// The target interval is 3000 ms. A fastest interval of 100 ms accepts fixes up to ten
		// times a second when other requests produce them. A max wait of 100 ms, below the
		// interval, keeps fixes from being batched.
		LocationRequest locationRequest = LocationRequest.create().setInterval(3000).setFastestInterval(100).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setMaxWaitTime(100);

		// Each call creates a new callback and overwrites this field, so stopLocationUpdates
		// removes only the most recent registration.
		locationCallback = new LocationCallback() {
			@Override
			public void onLocationAvailability(final LocationAvailability availability) {
				if (availability != null) {
					final boolean isLocationAvailable = availability.isLocationAvailable();
					Log.i(TAG, "onLocationAvailability isLocationAvailable:" + isLocationAvailable);
				}
			}

			@Override
			public void onLocationResult(final LocationResult locationResult) {
				if (locationResult != null) {
					final List<Location> locations = locationResult.getLocations();
					if (!locations.isEmpty()) {
						// A result can hold several fixes; each is forwarded and logged in list
						// order.
						for (final Location location : locations) {
							// Checked per fix so detachLocationUpdate silences delivery at once,
							// even in the middle of a batch.
							if (locationUpdate != null) {
								locationUpdate.onLocationChanged(location);
							}
							Log.i(TAG, "onLocationResult location[Longitude,Latitude,Accuracy]:"
								+ location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy());
						}
					}
				}
			};
		};

		// Using the main looper delivers the callbacks, and so onLocationChanged, on the UI
		// thread.
		fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
	}

	public void detachLocationUpdate() {
		locationUpdate = null;
	}

	public void requestLastLocation() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// getLastLocation yields null when no fix is cached; that case is dropped, so the receiver
		// gets no call at all.
		fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				if (location != null) {
					if (locationUpdate != null) {
						locationUpdate.onLocationChanged(location);
					}
				}
			}
		});
	}

	public void stopLocationUpdates() {
		// The guard makes calling stop before any start a no-op.
		if (fusedLocationClient != null && locationCallback != null) {
			fusedLocationClient.removeLocationUpdates(locationCallback);
		}
	}
}
