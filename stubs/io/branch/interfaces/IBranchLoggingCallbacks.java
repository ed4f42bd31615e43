// Stand-in for Branch's logger interface (no Branch server is reached here): gets each log message and its severity.
package io.branch.interfaces;

public interface IBranchLoggingCallbacks {

	void onBranchLog(String logMessage, String severityConstantName);
}
