// Stand-in for AndroidX Credential Manager's public-key (passkey) credential (no credential provider runs here): getAuthenticationResponseJson() is the response JSON.
package androidx.credentials;

public class PublicKeyCredential extends Credential {

	private final String authenticationResponseJson;

	/**
	 * Takes an empty JSON string, which the library's constructor rejects.
	 */
	public PublicKeyCredential(String authenticationResponseJson) {
		super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL");
		this.authenticationResponseJson = authenticationResponseJson;
	}

	public String getAuthenticationResponseJson() {
		return authenticationResponseJson;
	}
}
