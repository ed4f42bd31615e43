// Stand-in for Google Play's in-app review factory (the store cannot be reached here): reviews succeed unless a test sets the next failure.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

	private static Exception nextRequestFailure;
	private static Exception nextLaunchFailure;

	public static ReviewManager create(Context context) {
		return new ReviewManager();
	}

	/** Tests only: the next requestReviewFlow() fails with this exception, once. */
	public static void setNextRequestFailure(Exception failure) {
		nextRequestFailure = failure;
	}

	/** Tests only: the next launchReviewFlow() fails with this exception, once. */
	public static void setNextLaunchFailure(Exception failure) {
		nextLaunchFailure = failure;
	}

	static Exception takeRequestFailure() {
		Exception failure = nextRequestFailure;
		nextRequestFailure = null;
		return failure;
	}

	static Exception takeLaunchFailure() {
		Exception failure = nextLaunchFailure;
		nextLaunchFailure = null;
		return failure;
	}
}
