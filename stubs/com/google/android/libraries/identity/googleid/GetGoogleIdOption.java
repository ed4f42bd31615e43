// Stand-in for the Google ID sign-in option of AndroidX Credential Manager (no credential provider runs here): built with GetGoogleIdOption.Builder.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {

	private final boolean filterByAuthorizedAccounts;
	private final boolean autoSelectEnabled;
	private final String serverClientId;

	private GetGoogleIdOption(boolean filterByAuthorizedAccounts, boolean autoSelectEnabled, String serverClientId) {
		this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
		this.autoSelectEnabled = autoSelectEnabled;
		this.serverClientId = serverClientId;
	}

	public static class Builder {
		private boolean filterByAuthorizedAccounts;
		private boolean autoSelectEnabled;
		private String serverClientId;

		public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
			this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
			return this;
		}

		public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
			this.autoSelectEnabled = autoSelectEnabled;
			return this;
		}

		public Builder setServerClientId(String serverClientId) {
			this.serverClientId = serverClientId;
			return this;
		}

		/** Builds the option. */
		public GetGoogleIdOption build() {
			// This stub builds with no check, while the Google ID library rejects an empty server
			// client id here.
			return new GetGoogleIdOption(filterByAuthorizedAccounts, autoSelectEnabled, serverClientId);
		}
	}
}
