// Stand-in for the Flurry analytics agent (no Flurry server is reached here): build() only logs that the session was set up.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static class Builder {
		private boolean dataSaleOptOut;
		private boolean captureUncaughtExceptions;
		private boolean includeBackgroundSessions;
		private int logLevel = Log.WARN;
		private int performanceMetrics;

		public Builder withDataSaleOptOut(boolean optOut) {
			dataSaleOptOut = optOut;
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean capture) {
			captureUncaughtExceptions = capture;
			return this;
		}

		public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
			includeBackgroundSessions = include;
			return this;
		}

		/** An android.util.Log level. */
		public Builder withLogLevel(int level) {
			logLevel = level;
			return this;
		}

		public Builder withPerformanceMetrics(int metrics) {
			performanceMetrics = metrics;
			return this;
		}

		public void build(Context context, String apiKey) {
			// This stub only logs the settings, unlike the Flurry SDK, whose build starts the
			// analytics session and sends data.
			Log.i("FlurryAgent", "Flurry stand-in session set up for " + context.getPackageName()
				+ " (key " + apiKey + ", dataSaleOptOut=" + dataSaleOptOut
				+ ", captureUncaughtExceptions=" + captureUncaughtExceptions
				+ ", includeBackgroundSessions=" + includeBackgroundSessions
				+ ", logLevel=" + logLevel + ", performanceMetrics=" + performanceMetrics + ")");
		}
	}
}
