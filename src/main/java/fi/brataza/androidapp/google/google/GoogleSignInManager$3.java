package fi.brataza.androidapp.google.google;

import com.google.android.gms.tasks.OnFailureListener;

class GoogleSignInManager$3 implements OnFailureListener {

	GoogleSignInManager manager;

	@Override
	public void onFailure(Exception e) {
		// Any failure here falls back to the sign-up request.
		GoogleSignInManager.startSignIn(this.manager);
	}
}
