// Stand-in for Flurry's performance-metrics flags (no Flurry server is reached here).
package com.flurry.android;

public final class FlurryPerformance {

	public static final int ALL = 1;

	private FlurryPerformance() {
	}
}
