// Stand-in for the Android credential manager's get-credential response (no credential provider runs here): a() is the credential.
package u0;

public class d0_2 {

	private final a_2 credential;

	public d0_2(a_2 credential) {
		this.credential = credential;
	}

	public a_2 a() {
		return credential;
	}
}
