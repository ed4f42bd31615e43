// Stand-in for Google Play's in-app update install state (the store cannot be reached here): installStatus() is the install status.
package com.google.android.play.core.install;

public class InstallState {

	private final int installStatus;

	public InstallState(int installStatus) {
		this.installStatus = installStatus;
	}

	public int installStatus() {
		return installStatus;
	}
}
