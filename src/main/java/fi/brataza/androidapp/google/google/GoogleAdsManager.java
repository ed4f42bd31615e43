package fi.brataza.androidapp.google.google;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id off the main thread and hands it to the context, which must implement
 * OnDeviceIdReceivedListener.
 */
public class GoogleAdsManager extends AsyncTask<String, Void, String> {

	private static final String TAG = GoogleAdsManager.class.getSimpleName();

	public interface OnDeviceIdReceivedListener {
		void onDeviceIdReceived(String deviceId);
	}

	private final Context context;

	public GoogleAdsManager(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (Exception e) {
			Log.d(TAG, "Advertising id not available: " + e.getLocalizedMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String deviceId) {
		if (deviceId != null) {
			((OnDeviceIdReceivedListener) context).onDeviceIdReceived(deviceId);
		}
	}
}
