// Stand-in for Google Play's in-app update info (the store cannot be reached here): updateAvailability() and installStatus().
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

	private final int updateAvailability;
	private final int installStatus;

	AppUpdateInfo(int updateAvailability, int installStatus) {
		this.updateAvailability = updateAvailability;
		this.installStatus = installStatus;
	}

	public int updateAvailability() {
		return updateAvailability;
	}

	public int installStatus() {
		return installStatus;
	}
}
