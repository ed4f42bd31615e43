// Stand-in for Google Play services' location callback (Play services cannot run here): the app overrides what it needs.
package com.google.android.gms.location;

public abstract class LocationCallback {

	public void onLocationResult(LocationResult result) {
	}

	public void onLocationAvailability(LocationAvailability availability) {
	}
}
