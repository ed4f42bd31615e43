// Stand-in for Google Play's in-app review manager (the store cannot be reached here): the review flow completes at once without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		Exception failure = ReviewManagerFactory.takeRequestFailure();
		return failure != null ? Tasks.forException(failure) : Tasks.forResult(new ReviewInfo());
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		Exception failure = ReviewManagerFactory.takeLaunchFailure();
		return failure != null ? Tasks.forException(failure) : Tasks.forResult(null);
	}
}
