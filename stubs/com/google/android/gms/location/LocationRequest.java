// Stand-in for Google Play services' location request (Play services cannot run here): holds the update settings; only the interval is used, as the minimum time between updates.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long interval;
	private long fastestInterval;
	private int priority = PRIORITY_HIGH_ACCURACY;
	private long maxWaitTime;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setMaxWaitTime(long millis) {
		maxWaitTime = millis;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
