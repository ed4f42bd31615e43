/*
 * Checks Google Play for a newer build of the app and drives a flexible in-app update. The
 * constructor queries update info, and onUpdateInfoReceived either shows the install prompt for an
 * update that has already downloaded or starts the download flow. An install-state listener,
 * registered once per instance, shows the same prompt when the download finishes and is
 * unregistered when the state reaches INSTALLED. The prompt's positive button calls completeUpdate
 * to install the downloaded update.
 */
package fi.brataza.androidapp.google.google;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import fi.brataza.androidapp.google.R;

public class ApplicationUpdateManager {

	private static final String TAG = ApplicationUpdateManager.class.getSimpleName();

	private AppUpdateManager appUpdateManager;
	private final Activity activity;
	private ActivityResultLauncher activityResultLauncher;
	/**
	 * Null until the first startUpdateFlow call; the null check there relies on this to register
	 * at most one listener per instance.
	 */
	private InstallStateUpdatedListener listener;

	public ApplicationUpdateManager(Activity activity, ActivityResultLauncher activityResultLauncher) {
		this.activity = activity;
		appUpdateManager = AppUpdateManagerFactory.create(activity);
		this.activityResultLauncher = activityResultLauncher;

		// Querying here means constructing the object is enough to start the check; callers need
		// no separate call.
		requestUpdateInfo();
	}

	public final void requestUpdateInfo() {
		// Only the success callback is attached, so a failed query just leaves the manager idle:
		// no dialog and no listener.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> onUpdateInfoReceived(appUpdateInfo));
	}

	public final void onUpdateInfoReceived(AppUpdateInfo appUpdateInfo) {
		Log.wtf(TAG, "getAppUpdateInfo: " + appUpdateInfo.updateAvailability());

		// Including DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS lets an update that is already under
		// way be offered for install or resumed, not only a fresh one.
		if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			// A finished download only needs the install prompt; starting the flow again would ask
			// the user to download a second time.
			if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
				showUpdateDialog();
			} else {
				startUpdateFlow(appUpdateInfo);
			}
		}
	}

	public final void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
		// Without this guard, repeated calls would register several listeners, and each one would
		// open its own dialog on DOWNLOADED.
		if (listener == null) {
			listener = installState -> onInstallStateUpdated(installState);
			appUpdateManager.registerListener(listener);
		}

		Log.wtf(TAG, "startAppUpdate: ");
		try {
			// FLEXIBLE lets the download run in the background while the app stays usable. The
			// user's accept or decline result comes back through the launcher supplied by the
			// caller.
			appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build());
		} catch (Exception e) {
			Log.wtf(TAG, "startAppUpdate FAILED");
		}
	}

	public final void onInstallStateUpdated(InstallState state) {
		Log.wtf(TAG, "InstallStateUpdatedListener: " + state.installStatus());
		// DOWNLOADED opens the install prompt and INSTALLED removes the listener; every other
		// status is only logged.
		if (state.installStatus() == InstallStatus.DOWNLOADED) {
			Log.wtf(TAG, "InstallStateUpdatedListener: " + state.installStatus());
			showUpdateDialog();
		} else if (state.installStatus() == InstallStatus.INSTALLED) {

			Log.wtf(TAG, "InstallStateUpdatedListener: " + state.installStatus());
			if (appUpdateManager != null) {
				// After INSTALLED no further states are expected, so the listener is removed from
				// the Play update manager.
				appUpdateManager.unregisterListener(listener);
			}
		}
	}

	public final void showUpdateDialog() {
		try {
			new MaterialAlertDialogBuilder(activity)
				.setTitle(activity.getString(R.string.update_manager_dialog_title))
				.setMessage(activity.getString(R.string.update_manager_dialog_text))
				.setIcon(R.mipmap.ic_launcher_round)
				.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_gray))
				.setPositiveButton(R.string.update_manager_snackbar_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// completeUpdate installs the update that has already been downloaded. The
						// dialog is then dismissed.
						appUpdateManager.completeUpdate();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.dialog_review_app_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is swallowed here, so the update
			// stays downloaded but uninstalled until the prompt appears again.
			Log.wtf(TAG, "startUpdateDialog FAILED");
		}
	}
}
