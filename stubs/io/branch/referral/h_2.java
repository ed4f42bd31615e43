// Stand-in for the Branch deep-link service (no Branch server is reached here): keeps the log settings and hands out one local instance.
package io.branch.referral;

import android.content.Context;

public class h_2 {

	private static n_2.a_2 logLevel;
	private static ca.a_2 logger;
	private static h_2 instance;

	private h_2() {
	}

	/** Enables logging at this level. */
	public static void y(n_2.a_2 level) {
		logLevel = level;
	}

	/** Sets the logger. */
	public static void w(ca.a_2 customLogger) {
		logger = customLogger;
	}

	/** Gets the instance, creating it on first call. */
	public static synchronized h_2 J(Context context) {
		if (instance == null) {
			instance = new h_2();
			log("Branch stand-in ready", "links are built locally, no server");
		}
		return instance;
	}

	private static void log(String message, String detail) {
		if (logLevel != null && logger != null) {
			logger.a(message, detail);
		}
	}
}
