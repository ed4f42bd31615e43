// Stand-in for the Android credential manager's password credential (no credential provider runs here): c() is the password.
package u0;

public class g0_2 extends a_2 {

	private final String password;

	public g0_2(String password) {
		super("android.credentials.TYPE_PASSWORD_CREDENTIAL");
		this.password = password;
	}

	public String c() {
		return password;
	}
}
