package fi.brataza.androidapp.google.google;

import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;

class SignInSuccessListener implements OnSuccessListener<BeginSignInResult> {

	GoogleSignInManager manager;

	@Override
	public void onSuccess(BeginSignInResult result) {
		// Matches the success path in beginSignUp: the pending intent goes to the manager's result
		// launcher.
		IntentSenderRequest request = (new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender())).build();
		GoogleSignInManager.getLoginResultHandler(this.manager).launch(request);
	}
}
