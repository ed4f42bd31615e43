/*
 * Starts Google One Tap sign-in or sign-up from a fragment and reports failures to a listener. The
 * constructor builds two BeginSignInRequest objects and registers a launcher for the One Tap
 * IntentSender. beginSignUp gets a pending intent from the sign-in client and launches it through
 * that launcher. The launcher's callback reports NO_CREDENTIALS for any result other than
 * RESULT_OK, and a failure to obtain the intent reports NO_CREDENTIALS too. Construction needs an
 * attached fragment (requireActivity) that can still register for results, as in its onCreate.
 */
package fi.brataza.androidapp.google.google;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GoogleSignInManager {

	public enum FailType {
		/**
		 * The only failure kind; every reported failure uses it.
		 */
		NO_CREDENTIALS;
	}

	public interface OnGoogleSigninFailListener {
		void onSigninFailed(FailType failType);
	}

	private static final String TAG = GoogleSignInManager.class.getSimpleName();
	private SignInClient oneTapClient;
	private BeginSignInRequest signInRequest;
	private BeginSignInRequest mSignUpRequest;
	private OnGoogleSigninFailListener onGoogleSigninFailListener;
	private ActivityResultLauncher loginResultHandler;
	private Activity activity;

	/**
	 * The result launcher is registered through the fragment: it may be added after its activity
	 * has started, and an activity accepts registrations only before that.
	 */
	public GoogleSignInManager(Fragment fragment, OnGoogleSigninFailListener onGoogleSigninFailListener) {
		this.activity = fragment.requireActivity();
		this.onGoogleSigninFailListener = onGoogleSigninFailListener;
		oneTapClient = Identity.getSignInClient(activity);
		signInRequest = BeginSignInRequest.builder().build();
		mSignUpRequest = BeginSignInRequest.builder().build();
		loginResultHandler = fragment.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
			Log.d(TAG, "One Tap result: " + result.getResultCode());
			// A One Tap screen closed without an account counts as no credentials.
			if (result.getResultCode() != Activity.RESULT_OK) {
				onGoogleSigninFailListener.onSigninFailed(FailType.NO_CREDENTIALS);
			}
		});
	}

	/**
	 * Exposes the launcher so other callers can launch IntentSender requests that get the same
	 * result handling.
	 */
	public static ActivityResultLauncher getLoginResultHandler(GoogleSignInManager manager) {
		return manager.loginResultHandler;
	}

	public static void startSignUp(GoogleSignInManager manager) {
		manager.beginSignUp();
	}

	/**
	 * Tries the sign-in request first; its failure (SignInFailureListener) falls back to beginSignUp.
	 */
	public final void beginSignIn() {
		// Both listener objects reach back to this manager through their manager field, which is
		// set before they are attached.
		SignInSuccessListener onSuccess = new SignInSuccessListener();
		onSuccess.manager = this;
		SignInFailureListener onFailure = new SignInFailureListener();
		onFailure.manager = this;
		// Listeners tied to the activity are removed when it stops, so a result arriving after
		// that is dropped.
		oneTapClient.beginSignIn(signInRequest)
			.addOnSuccessListener(activity, onSuccess)
			.addOnFailureListener(activity, onFailure);
	}

	public final void beginSignUp() {
		oneTapClient.beginSignIn(mSignUpRequest)
			.addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
				@Override
				public void onSuccess(BeginSignInResult result) {
					// The One Tap pending intent is wrapped for the launcher; its outcome arrives
					// in the result callback registered in the constructor.
					IntentSenderRequest request = new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build();
					loginResultHandler.launch(request);
				}
			})
			.addOnFailureListener(activity, new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					// beginSignIn fails here when no matching account can be offered, so this
					// failure is reported as NO_CREDENTIALS.
					onGoogleSigninFailListener.onSigninFailed(FailType.NO_CREDENTIALS);
					Log.d(TAG, e.getLocalizedMessage());
				}
			});
	}
}
