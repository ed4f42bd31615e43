// Stand-in for AndroidX Credential Manager (no credential provider runs here): hands out no credential unless a test supplies the next one.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {

	private static Credential nextCredential;

	private CredentialManager() {
	}

	/** Gets the credential manager. */
	public static CredentialManager create(Context context) {
		return new CredentialManager();
	}

	/** Tests only: the next request gets this credential, once. */
	public static void setNextCredential(Credential credential) {
		nextCredential = credential;
	}

	/** Gets a credential; the callback runs through the executor. */
	public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
			final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
		// Context and request are ignored, and no provider or UI is asked.
		final Credential credential = nextCredential;
		nextCredential = null;
		executor.execute(() -> {
			// The library reports these cases as GetCredentialCancellationException and
			// NoCredentialException, not as the base class.
			if (cancellationSignal != null && cancellationSignal.isCanceled()) {
				callback.onError(new GetCredentialException("The request was cancelled."));
			} else if (credential == null) {
				callback.onError(new GetCredentialException("No credentials available."));
			} else {
				callback.onResult(new GetCredentialResponse(credential));
			}
		});
	}
}
