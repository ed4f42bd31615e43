// Stand-in for the Android credential manager's custom credential (no credential provider runs here): a type string and a() its data Bundle.
package u0;

import android.os.Bundle;

public class b0_2 extends a_2 {

	private final Bundle data;

	public b0_2(String type, Bundle data) {
		super(type);
		this.data = data;
	}

	public Bundle a() {
		return data;
	}
}
