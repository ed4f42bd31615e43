// Stand-in for Branch's logger (no Branch server is reached here): only its log levels are used.
package io.branch.referral;

public class BranchLogger {

	private BranchLogger() {
	}

	public enum BranchLogLevel {
		VERBOSE, DEBUG, INFO, WARN, ERROR
	}
}
