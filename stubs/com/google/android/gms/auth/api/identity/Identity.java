// Stand-in for Google Play services' identity entry point (Play services cannot run here): hands out the One Tap sign-in client.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public class Identity {

	public static SignInClient getSignInClient(Activity activity) {
		return new SignInClient();
	}
}
