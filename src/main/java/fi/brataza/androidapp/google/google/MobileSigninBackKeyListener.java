package fi.brataza.androidapp.google.google;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the dialog finishes the whole activity, not just the dialog.
 */
class MobileSigninBackKeyListener implements DialogInterface.OnKeyListener {

	final GoogleMobileNumberSigninActivity activity;


	public MobileSigninBackKeyListener(GoogleMobileNumberSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.activity.finish();
			// Returning true consumes the key. Other keys return false, so the dialog handles them
			// normally.
			return true;
		} else {
			return false;
		}
	}
}
