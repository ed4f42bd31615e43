/*
 * Loads Firebase Remote Config values and copies a fixed set of them into SharedPrefManager under
 * fixed keys, where the rest of the app can read them. The constructor installs XML defaults and a
 * one-second minimum fetch interval, then saves at once. fetchAndActivate refreshes from the
 * server and saves again when the task succeeds. Readers therefore see the currently active values
 * until a fetch completes.
 */
package fi.brataza.androidapp.google.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.SharedPrefManager;

public class FirebaseRemoteConfiguration {

	private static final String TAG = FirebaseRemoteConfiguration.class.getSimpleName();
	private final Context context;
	private final FirebaseRemoteConfig firebaseRemoteConfig;
	private final SharedPrefManager sharedPrefManager;

	public FirebaseRemoteConfiguration(Context context) {
		this.context = context;
		sharedPrefManager = new SharedPrefManager(context);
		firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_firebase);

		// A one-second minimum means almost every fetchAndActivate call goes to the server instead
		// of reusing cached values.
		firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
			.setMinimumFetchIntervalInSeconds(1L)
			.build());

		// Saving before any fetch writes every key now, so the preferences hold a value even if no
		// fetch ever succeeds.
		saveConfigValues();
	}

	public void fetchAndActivate() {
		firebaseRemoteConfig.fetchAndActivate()
			.addOnFailureListener(
				new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						Log.d(TAG, "Config params faild: " + exception.getLocalizedMessage());
					}
				})
			.addOnCompleteListener(
				new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(Task task) {
						// On failure both listeners run but only log. On success the values are
						// saved whether or not anything changed; updated is true only when newly
						// fetched values were activated.
						if (task.isSuccessful()) {
							boolean updated = (Boolean) task.getResult();
							saveConfigValues();
							Log.d(TAG, "Config params updated: " + updated);
						} else {
							Log.d(TAG, "Config params update failed");
						}
					}
				});
	}

	/**
	 * Each preference key is paired with a Remote Config parameter whose name comes from a string
	 * resource, so renaming a parameter means editing the resource, not this method. A parameter
	 * with no value reads as Remote Config's static default (false or an empty string).
	 */
	public final void saveConfigValues() {
		sharedPrefManager.putBoolean("SERVICE_PAGE", firebaseRemoteConfig.getBoolean(context.getString(R.string.service_page)));
		sharedPrefManager.putString("TAXI_NUMBER", firebaseRemoteConfig.getString(context.getString(R.string.taxi_number)));
		sharedPrefManager.putString("THIRD_PARTY_URL", firebaseRemoteConfig.getString(context.getString(R.string.third_party_url)));
		sharedPrefManager.putString("INSTRUCTIONS_URL", firebaseRemoteConfig.getString(context.getString(R.string.instructions_url)));
		sharedPrefManager.putString("CONTACT_URL", firebaseRemoteConfig.getString(context.getString(R.string.contact_url)));
		sharedPrefManager.putString("FEEDBACK_URL", firebaseRemoteConfig.getString(context.getString(R.string.feedback_url)));
		sharedPrefManager.putString("PROMO_CODES", firebaseRemoteConfig.getString(context.getString(R.string.promo_codes)));
		sharedPrefManager.putString("DEFAULT_PURCHASE_PRODUCT", firebaseRemoteConfig.getString(context.getString(R.string.default_purchase_product)));
	}
}
