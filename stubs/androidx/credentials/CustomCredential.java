// Stand-in for AndroidX Credential Manager's custom credential (no credential provider runs here): a type string and getData() its data Bundle.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {

	private final Bundle data;

	public CustomCredential(String type, Bundle data) {
		super(type);
		this.data = data;
	}

	public Bundle getData() {
		return data;
	}
}
