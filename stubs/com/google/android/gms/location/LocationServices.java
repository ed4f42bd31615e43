// Stand-in for Google Play services' location entry point (Play services cannot run here): hands out a client backed by android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

	public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
		return new FusedLocationProviderClient(context);
	}
}
