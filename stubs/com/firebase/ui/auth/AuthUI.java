// Stand-in for FirebaseUI Auth (no Firebase sign-in service runs here): builds an explicit intent for the stand-in KickoffActivity.
package com.firebase.ui.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

	private static final AuthUI INSTANCE = new AuthUI();

	private AuthUI() {
	}

	/** Gets the instance. */
	public static AuthUI getInstance() {
		return INSTANCE;
	}

	/** Starts a sign-in intent builder. */
	public SignInIntentBuilder createSignInIntentBuilder() {
		return new SignInIntentBuilder();
	}

	/** Sign-in intent builder. */
	public static class SignInIntentBuilder {
		private final List<IdpConfig> providers = new ArrayList<>();

		private SignInIntentBuilder() {
		}

		/** Credential saving and hints; there is no credential store here, so both are ignored. */
		public SignInIntentBuilder setIsSmartLockEnabled(boolean credentialsEnabled, boolean hintsEnabled) {
			return this;
		}

		/** Sets the sign-in providers. */
		public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
			this.providers.clear();
			this.providers.addAll(providers);
			return this;
		}

		/** Builds the intent that starts KickoffActivity. */
		public Intent build() {
			Context app = currentApplication();
			// This stub puts no extras in the intent and ignores the chosen providers, unlike
			// FirebaseUI, whose intent carries the sign-in flow settings to KickoffActivity.
			return new Intent().setComponent(new ComponentName(app.getPackageName(), KickoffActivity.class.getName()));
		}
	}

	/** A sign-in provider: phone number, built with IdpConfig.PhoneBuilder. */
	public static class IdpConfig {
		private final String defaultCountryIso;

		private IdpConfig(String defaultCountryIso) {
			this.defaultCountryIso = defaultCountryIso;
		}

		/** Phone number provider builder. */
		public static class PhoneBuilder {
			private String defaultCountryIso;

			/** Sets the default country (ISO code). */
			public PhoneBuilder setDefaultCountryIso(String countryIso) {
				defaultCountryIso = countryIso;
				return this;
			}

			/** Builds the provider. */
			public IdpConfig build() {
				return new IdpConfig(defaultCountryIso);
			}
		}
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No application context.", e);
		}
	}
}
