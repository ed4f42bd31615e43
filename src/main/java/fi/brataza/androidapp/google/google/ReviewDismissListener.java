package fi.brataza.androidapp.google.google;

import android.content.DialogInterface;

/**
 * Dismiss-only button; it never launches a review.
 */
class ReviewDismissListener implements DialogInterface.OnClickListener {

	GoogleReviewManager manager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
