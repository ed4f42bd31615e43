package fi.brataza.androidapp.google.google;

import android.content.DialogInterface;

import com.firebase.ui.auth.AuthUI;

import java.util.Arrays;

/**
 * Dialog button handler that closes the dialog and then passes a built sign-in intent to the
 * activity's sign-in launcher.
 */
class MobileSigninButtonListener implements DialogInterface.OnClickListener {

	final GoogleMobileNumberSigninActivity activity;


	public MobileSigninButtonListener(GoogleMobileNumberSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the sign-in flow starts.
		dialog.dismiss();
		AuthUI.IdpConfig[] providers = new AuthUI.IdpConfig[] {new AuthUI.IdpConfig.PhoneBuilder().setDefaultCountryIso("fi").build()};
		GoogleMobileNumberSigninActivity.getSignInLauncher(this.activity).launch(AuthUI.getInstance().createSignInIntentBuilder().setIsSmartLockEnabled(true, true).setAvailableProviders(Arrays.asList(providers)).build());
	}
}
