// Stand-in for the Android credential manager's credential base class (no credential provider runs here): b() is the credential type.
package u0;

public abstract class a_2 {

	private final String type;

	protected a_2(String type) {
		this.type = type;
	}

	public String b() {
		return type;
	}
}
