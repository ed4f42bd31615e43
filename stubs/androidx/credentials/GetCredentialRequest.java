// Stand-in for AndroidX Credential Manager's get-credential request (no credential provider runs here): the requested options, built with GetCredentialRequest.Builder.
package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetCredentialRequest {

	private final List<CredentialOption> options;

	private GetCredentialRequest(List<CredentialOption> options) {
		this.options = Collections.unmodifiableList(new ArrayList<>(options));
	}

	public static class Builder {
		private final List<CredentialOption> options = new ArrayList<>();

		/** Adds a credential option. */
		public Builder addCredentialOption(CredentialOption option) {
			options.add(option);
			return this;
		}

		/** Builds the request. */
		public GetCredentialRequest build() {
			// Builds even with no options, which the library's request rejects with
			// IllegalArgumentException.
			return new GetCredentialRequest(options);
		}
	}
}
