/*
 * Requests a Google ID token through Android Credential Manager and hands it to the hosting
 * context. The constructor casts the context to GoogleCredentialManagerSignin, builds an option
 * limited to accounts that are already authorized, and requests a credential at once. The callback
 * runs on the main executor and passes the response to handleCredentialResult, which forwards only
 * Google ID token credentials to the listener. Errors and all other credential types end in a log
 * line.
 */
package fi.brataza.androidapp.google.google;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

public class GoogleCredentialManager {

	private static final String TAG = GoogleCredentialManager.class.getSimpleName();

	/**
	 * Implemented by the context given to the constructor; it receives the parsed token on the
	 * main thread.
	 */
	public interface GoogleCredentialManagerSignin {
		void onGoogleCredentialReceived(GoogleIdTokenCredential googleIdTokenCredential);
	}

	private GoogleCredentialManagerSignin googleCredentialManagerSignin;
	private final CredentialManager credentialManager;
	private GetGoogleIdOption googleIdOption;
	private final Context context;

	public GoogleCredentialManager(Context context) {
		this.context = context;
		// The cast throws ClassCastException during construction if the context does not implement
		// the interface.
		googleCredentialManagerSignin = (GoogleCredentialManagerSignin) context;
		credentialManager = CredentialManager.create(context);

		// true offers only accounts that have signed in to this app before; calling
		// buildGoogleIdOption(false) and then requestCredential offers every account on the
		// device.
		buildGoogleIdOption(true);
		requestCredential();
	}

	/**
	 * Only replaces the stored option; the change takes effect at the next requestCredential call.
	 */
	public final void buildGoogleIdOption(boolean state) {
		googleIdOption = new GetGoogleIdOption.Builder()
			.setFilterByAuthorizedAccounts(state)
			.setAutoSelectEnabled(true)
			.setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
			.build();
	}

	public final void requestCredential() {
		GetCredentialRequest request = new GetCredentialRequest.Builder()
			.addCredentialOption(googleIdOption)
			.build();

		credentialManager.getCredentialAsync(
			context,
			request,
			null,
			ContextCompat.getMainExecutor(context),
			new CredentialManagerCallback() {
				@Override
				public void onResult(Object result) {
					handleResult((GetCredentialResponse) result);
				}

				public void handleResult(GetCredentialResponse result) {
					handleCredentialResult(result);
				}

				@Override
				public void onError(Object error) {
					// Errors, including the user closing the picker or no matching credential, are
					// only logged; no retry or fallback request follows.
					handleError((GetCredentialException) error);
				}

				public void handleError(GetCredentialException error) {
					Log.d(TAG, "GetCredentialException: " + error.getLocalizedMessage());
				}
			});
	}

	public final void handleCredentialResult(GetCredentialResponse result) {
		Credential credential = result.getCredential();
		if (credential instanceof PublicKeyCredential) {
			((PublicKeyCredential) credential).getAuthenticationResponseJson();
		} else if (credential instanceof PasswordCredential) {
			PasswordCredential passwordCredential = (PasswordCredential) credential;
			passwordCredential.getId();
			passwordCredential.getPassword();
		} else if (credential instanceof CustomCredential) {
			// This type string marks Google ID token data inside a generic CustomCredential; any
			// other custom type goes to the error log below.
			if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
				try {
					// createFrom parses the credential's data bundle; malformed data throws, is
					// logged, and never reaches the listener.
					GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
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
