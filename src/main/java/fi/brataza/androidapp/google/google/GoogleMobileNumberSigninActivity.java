package fi.brataza.androidapp.google.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.SharedPrefManager;

/**
 * Asks for the phone number sign-in in a dialog and runs it. Finishes with RESULT_OK once the
 * signed-in phone number is stored, else with RESULT_CANCELED; back on the dialog finishes at once.
 */
public class GoogleMobileNumberSigninActivity extends AppCompatActivity {

	private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), this::onSignInResult);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not cancelable: the dialog ends by its button or, through the key listener, by back.
		new MaterialAlertDialogBuilder(this)
				.setTitle(R.string.mobile_signin_title)
				.setMessage(R.string.mobile_signin_text)
				.setPositiveButton(R.string.mobile_signin_button, new MobileSigninButtonListener(this))
				.setOnKeyListener(new MobileSigninBackKeyListener(this))
				.setCancelable(false)
				.show();
	}

	private void onSignInResult(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			IdpResponse response = IdpResponse.fromResultIntent(result.getData());
			new SharedPrefManager(this).putString(SharedPrefManager.PHONE_NUMBER, response.getPhoneNumber());
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	static ActivityResultLauncher<Intent> getSignInLauncher(GoogleMobileNumberSigninActivity a) {
		return a.signInLauncher;
	}
}
