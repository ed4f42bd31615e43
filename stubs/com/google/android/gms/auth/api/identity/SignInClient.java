// Stand-in for Google Play services' One Tap sign-in client (Play services cannot run here): finds no credentials unless a test supplies the next result.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {

	private static BeginSignInResult nextResult;

	SignInClient() {
	}

	/** Tests only: the next beginSignIn succeeds with this result, once. */
	public static void setNextResult(BeginSignInResult result) {
		nextResult = result;
	}

	public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
		BeginSignInResult result = nextResult;
		nextResult = null;
		// Without a supplied result this stub always fails, unlike Play services, which can offer
		// the device's saved accounts.
		if (result == null) {
			return Tasks.forException(new Exception("No credentials available."));
		}
		return Tasks.forResult(result);
	}
}
