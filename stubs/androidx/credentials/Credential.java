// Stand-in for AndroidX Credential Manager's credential base class (no credential provider runs here): getType() is the credential type.
package androidx.credentials;

/**
 * Only a type here; the library's Credential also carries a data Bundle.
 */
public abstract class Credential {

	private final String type;

	protected Credential(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
