// Stand-in for the Branch deep-link service (no Branch server is reached here): keeps the log settings and hands out one local instance.
package io.branch.referral;

import android.content.Context;

import io.branch.interfaces.IBranchLoggingCallbacks;

public class Branch {

	private static BranchLogger.BranchLogLevel logLevel;
	private static IBranchLoggingCallbacks logger;
	private static Branch instance;

	private Branch() {
	}

	/** Enables logging at this level. */
	public static void enableLogging(BranchLogger.BranchLogLevel level) {
		logLevel = level;
	}

	/** Sets the logger. */
	public static void enableLogging(IBranchLoggingCallbacks customLogger) {
		logger = customLogger;
	}

	/** Gets the instance, creating it on first call. */
	public static synchronized Branch getAutoInstance(Context context) {
		// The context is ignored here, unlike Branch, which uses it to initialize its SDK.
		if (instance == null) {
			instance = new Branch();
			log("Branch stand-in ready: links are built locally, no server");
		}
		return instance;
	}

	private static void log(String message) {
		if (logLevel != null && logger != null) {
			logger.onBranchLog(message, BranchLogger.BranchLogLevel.INFO.name());
		}
	}
}
