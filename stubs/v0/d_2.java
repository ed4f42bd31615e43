// Stand-in for the Android credential manager's get-credential exception (no credential provider runs here).
package v0;

public class d_2 extends Exception {

	private static final long serialVersionUID = 1L;

	public d_2(String message) {
		super(message);
	}
}
