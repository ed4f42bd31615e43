package fi.brataza.androidapp.google.google;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import u0.b0_2;
import u0.b_2;
import u0.c0_2;
import u0.d0_2;
import u0.f0_2;
import u0.g0_2;

import u4.a_2;

/**
 * Requests a credential as soon as it is constructed. Only a Google ID token credential reaches
 * the hosting context.
 */
public class GoogleCredentialManager {

	private static final String TAG = GoogleCredentialManager.class.getSimpleName();

	public interface GoogleCredentialManagerSignin {
		void onGoogleCredentialReceived(u4.c_2 googleIdTokenCredential);
	}

	private GoogleCredentialManagerSignin googleCredentialManagerSignin;
	private final b_2 credentialManager;
	private a_2 googleIdOption;
	private final Context context;

	public GoogleCredentialManager(Context context) {
		this.context = context;
		// The context must implement GoogleCredentialManagerSignin, or this cast throws
		// ClassCastException.
		googleCredentialManagerSignin = (GoogleCredentialManagerSignin) context;
		credentialManager = b_2.a(context);

		// The option is built before the request, so requestCredential never reads a null
		// googleIdOption.
		buildGoogleIdOption(true);
		requestCredential();
	}

	public final void buildGoogleIdOption(boolean state) {
		googleIdOption = new a_2.a_3()
			.c(state)
			.b(true)
			.d("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
			.a();
	}

	public final void requestCredential() {
		c0_2 request = new c0_2.a_2()
			.a(googleIdOption)
			.b();

		// Callbacks run on the main thread through the context's main executor.
		credentialManager.b(
			context,
			request,
			null,
			ContextCompat.getMainExecutor(context),
			new u0.c_2() {
				@Override
				public void onResult(Object result) {
					handleResult((d0_2) result);
				}

				public void handleResult(d0_2 result) {
					handleCredentialResult(result);
				}

				@Override
				public void a(Object error) {
					handleError((v0.d_2) error);
				}

				public void handleError(v0.d_2 error) {
					Log.d(TAG, "GetCredentialException: " + error.getLocalizedMessage());
				}
			});
	}

	public final void handleCredentialResult(d0_2 result) {
		u0.a_2 credential = result.a();
		if (credential instanceof g0_2) {
			((g0_2) credential).c();
		} else if (credential instanceof f0_2) {
			f0_2 publicKeyCredential = (f0_2) credential;
			publicKeyCredential.c();
			publicKeyCredential.d();
		} else if (credential instanceof b0_2) {
			// Custom credentials are parsed only when their type is the Google ID token type;
			// other types are logged and dropped.
			if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.b())) {
				// A parse failure is logged and the listener is not called.
				try {
					u4.c_2 googleIdTokenCredential = u4.c_2.c(((b0_2) credential).a());
					googleCredentialManagerSignin.onGoogleCredentialReceived(googleIdTokenCredential);
				} catch (Exception e) {
					Log.e(TAG, "Received an invalid google id token response", e);
				}
			} else {
				Log.e(TAG, "Unexpected type of credential");
			}
		} else {
			Log.e(TAG, "Unexpected type of credential");
		}
	}
}
