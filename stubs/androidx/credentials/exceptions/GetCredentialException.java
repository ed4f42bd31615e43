// Stand-in for AndroidX Credential Manager's get-credential exception (no credential provider runs here).
package androidx.credentials.exceptions;

/**
 * Concrete here; the library's class is abstract and also takes a type.
 */
public class GetCredentialException extends Exception {

	private static final long serialVersionUID = 1L;

	public GetCredentialException(String message) {
		super(message);
	}
}
