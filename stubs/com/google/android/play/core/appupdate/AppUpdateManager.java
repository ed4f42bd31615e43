// Stand-in for Google Play's in-app update manager (the store cannot be reached here): a started flexible update is "downloaded" at once, and completing it reports INSTALLED.
package com.google.android.play.core.appupdate;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {

	private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	AppUpdateManager() {
	}

	/** The update check. */
	public Task<AppUpdateInfo> getAppUpdateInfo() {
		return Tasks.forResult(AppUpdateManagerFactory.takeNextInfo());
	}

	/** Registers an install-state listener. */
	public void registerListener(InstallStateUpdatedListener listener) {
		listeners.add(listener);
	}

	/** Unregisters an install-state listener. */
	public void unregisterListener(InstallStateUpdatedListener listener) {
		listeners.remove(listener);
	}

	/** Completes the update: reports INSTALLED. */
	public void completeUpdate() {
		// This stub only reports INSTALLED, unlike Play, whose completeUpdate returns a Task and
		// installs the update, restarting the app.
		report(InstallStatus.INSTALLED);
	}

	public boolean startUpdateFlowForResult(AppUpdateInfo info, ActivityResultLauncher<IntentSenderRequest> launcher, AppUpdateOptions options) {
		if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE && info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			return false;
		}
		// The launcher is never used and no update screen appears, unlike Play, which starts its
		// update flow through it.
		report(InstallStatus.DOWNLOADED);
		return true;
	}

	private void report(int installStatus) {
		final InstallState state = new InstallState(installStatus);
		mainHandler.post(() -> {
			for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
				listener.onStateUpdate(state);
			}
		});
	}
}
