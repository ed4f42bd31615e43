// Stand-in for Google Play's in-app update manager (the store cannot be reached here): a started flexible update is "downloaded" at once, and completing it reports INSTALLED.
package com.google.android.play.core.appupdate;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

import y5.b_2;

public class AppUpdateManager {

	private final List<b_2> listeners = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	AppUpdateManager() {
	}

	/** The update check. */
	public Task<AppUpdateInfo> c() {
		return Tasks.forResult(AppUpdateManagerFactory.takeNextInfo());
	}

	/** Registers an install-state listener. */
	public void e(b_2 listener) {
		listeners.add(listener);
	}

	/** Unregisters an install-state listener. */
	public void d(b_2 listener) {
		listeners.remove(listener);
	}

	/** Completes the update: reports INSTALLED. */
	public void b() {
		report(InstallStatus.INSTALLED);
	}

	public boolean startUpdateFlowForResult(AppUpdateInfo info, ActivityResultLauncher<IntentSenderRequest> launcher, AppUpdateOptions options) {
		if (info.c() != UpdateAvailability.UPDATE_AVAILABLE && info.c() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			return false;
		}
		report(InstallStatus.DOWNLOADED);
		return true;
	}

	private void report(int installStatus) {
		final InstallState state = new InstallState(installStatus);
		mainHandler.post(() -> {
			for (b_2 listener : new ArrayList<>(listeners)) {
				listener.a(state);
			}
		});
	}
}
