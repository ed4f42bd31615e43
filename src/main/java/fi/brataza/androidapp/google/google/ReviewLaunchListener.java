package fi.brataza.androidapp.google.google;

import android.content.DialogInterface;

class ReviewLaunchListener implements DialogInterface.OnClickListener {

	GoogleReviewManager manager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Launches the review flow using this manager's stored review info.
		GoogleReviewManager.launchReviewFlowFor(this.manager);
	}
}
