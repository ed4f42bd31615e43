// Stand-in for AndroidX Credential Manager's result callback (no credential provider runs here): onResult gets the response, onError the exception.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {

	void onResult(R result);

	void onError(E error);
}
