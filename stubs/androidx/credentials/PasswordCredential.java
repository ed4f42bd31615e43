// Stand-in for AndroidX Credential Manager's password credential (no credential provider runs here): getId() is the user id, getPassword() the password.
package androidx.credentials;

public class PasswordCredential extends Credential {

	private final String id;
	private final String password;

	/**
	 * Takes an empty id, which the library's constructor rejects.
	 */
	public PasswordCredential(String id, String password) {
		super("android.credentials.TYPE_PASSWORD_CREDENTIAL");
		this.id = id;
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}
}
