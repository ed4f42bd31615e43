// Stand-in for the Google ID token credential (no credential provider runs here): a custom credential whose data Bundle holds the account's id (e-mail), display name and phone number.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {

	private static final String TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
	private static final String KEY_ID = "id";
	private static final String KEY_DISPLAY_NAME = "display_name";
	private static final String KEY_PHONE_NUMBER = "phone_number";

	/** Tests build one of these and supply it with CredentialManager.setNextCredential. */
	public GoogleIdTokenCredential(String id, String displayName, String phoneNumber) {
		// This stub carries no ID token, unlike the library's credential, which holds the signed
		// token that getIdToken returns.
		super(TYPE, toBundle(id, displayName, phoneNumber));
	}

	/** Creates the credential from a custom credential's data; throws IllegalArgumentException if it is missing or invalid. */
	public static GoogleIdTokenCredential createFrom(Bundle data) {
		// The Google ID library throws GoogleIdTokenParsingException here instead.
		if (data == null) {
			throw new IllegalArgumentException("No Google ID token data.");
		}
		String id = data.getString(KEY_ID);
		if (id == null || id.isEmpty()) {
			throw new IllegalArgumentException("The Google ID token data has no id.");
		}
		return new GoogleIdTokenCredential(id, data.getString(KEY_DISPLAY_NAME), data.getString(KEY_PHONE_NUMBER));
	}

	public String getId() {
		return getData().getString(KEY_ID);
	}

	public String getDisplayName() {
		return getData().getString(KEY_DISPLAY_NAME);
	}

	/** Null when the account has no phone number. */
	public String getPhoneNumber() {
		return getData().getString(KEY_PHONE_NUMBER);
	}

	private static Bundle toBundle(String id, String displayName, String phoneNumber) {
		Bundle data = new Bundle();
		data.putString(KEY_ID, id);
		data.putString(KEY_DISPLAY_NAME, displayName);
		data.putString(KEY_PHONE_NUMBER, phoneNumber);
		return data;
	}
}
