// Stand-in for FirebaseUI Auth's sign-in screen (no Firebase sign-in service runs here): finishes at once, cancelled unless a test supplied the signed-in phone number.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class KickoffActivity extends Activity {

	private static String nextPhoneNumber;

	/** Tests only: the next sign-in succeeds with this phone number, once. */
	public static void setNextSignedInPhoneNumber(String phoneNumber) {
		nextPhoneNumber = phoneNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stub shows no sign-in screen, unlike FirebaseUI, which runs the chosen provider's
		// sign-in flow here.
		String phoneNumber = nextPhoneNumber;
		nextPhoneNumber = null;
		if (phoneNumber != null) {
			setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PHONE_NUMBER, phoneNumber));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
