package fi.brataza.androidapp.google.google;

import com.google.android.gms.tasks.OnFailureListener;

class SignInFailureListener implements OnFailureListener {

	GoogleSignInManager manager;

	@Override
	public void onFailure(Exception e) {
		// Any failure here falls back to the sign-up request.
		GoogleSignInManager.startSignUp(this.manager);
	}
}
