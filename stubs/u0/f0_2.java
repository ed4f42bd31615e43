// Stand-in for the Android credential manager's public-key (passkey) credential (no credential provider runs here): c() is the response JSON, d() the credential id.
package u0;

public class f0_2 extends a_2 {

	private final String responseJson;
	private final String credentialId;

	public f0_2(String responseJson, String credentialId) {
		super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL");
		this.responseJson = responseJson;
		this.credentialId = credentialId;
	}

	public String c() {
		return responseJson;
	}

	public String d() {
		return credentialId;
	}
}
