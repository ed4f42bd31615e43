// Stand-in for Google Play services' One Tap sign-in request (Play services cannot run here): built with BeginSignInRequest.builder().build().
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {

	private BeginSignInRequest() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private Builder() {
		}

		public BeginSignInRequest build() {
			return new BeginSignInRequest();
		}
	}
}
