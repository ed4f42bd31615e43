// Stand-in for Google Play's in-app update factory (the store cannot be reached here): the store reports no update unless a test sets the next update info.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManagerFactory {

	private static AppUpdateInfo nextInfo;

	public static AppUpdateManager create(Context context) {
		return new AppUpdateManager();
	}

	/** Tests only: the next update check (AppUpdateManager.getAppUpdateInfo()) reports these values, once. */
	public static void setNextUpdateInfo(int updateAvailability, int installStatus) {
		nextInfo = new AppUpdateInfo(updateAvailability, installStatus);
	}

	static AppUpdateInfo takeNextInfo() {
		AppUpdateInfo info = nextInfo;
		nextInfo = null;
		return info != null ? info : new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
	}
}
