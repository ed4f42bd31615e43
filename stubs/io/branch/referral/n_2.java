// Stand-in for Branch's logging levels holder (no Branch server is reached here): a_2 is the log level.
package io.branch.referral;

public class n_2 {

	private n_2() {
	}

	public enum a_2 {
		VERBOSE, DEBUG, INFO, WARN, ERROR
	}
}
