// Stand-in for FirebaseUI Auth's sign-in response (no Firebase sign-in service runs here): reads the phone number back from KickoffActivity's result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

	static final String EXTRA_PHONE_NUMBER = "com.firebase.ui.auth.PHONE_NUMBER";

	private final String phoneNumber;

	private IdpResponse(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/** Null when the intent carries no signed-in phone number (cancelled sign-in). */
	public static IdpResponse fromResultIntent(Intent intent) {
		if (intent == null || intent.getStringExtra(EXTRA_PHONE_NUMBER) == null) {
			return null;
		}
		return new IdpResponse(intent.getStringExtra(EXTRA_PHONE_NUMBER));
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
