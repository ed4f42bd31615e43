// Stand-in for AndroidX Credential Manager's get-credential response (no credential provider runs here): getCredential() is the credential.
package androidx.credentials;

public class GetCredentialResponse {

	private final Credential credential;

	public GetCredentialResponse(Credential credential) {
		this.credential = credential;
	}

	public Credential getCredential() {
		return credential;
	}
}
