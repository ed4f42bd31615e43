/*
 * Shows the Google Play in-app review prompt as soon as the object is created. The constructor
 * resets ReviewTimer, requests a ReviewInfo, and on success launchReviewFlow displays the flow
 * with it. A failed request is logged; failures of the flow itself are ignored and completion is
 * not acted on.
 */
package fi.brataza.androidapp.google.google;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import fi.brataza.androidapp.google.data.ReviewTimer;

import java.util.Objects;

public class GoogleReviewManager {

	private static final String TAG = GoogleReviewManager.class.getSimpleName();

	private final Activity activity;
	private final ReviewManager reviewManager;
	private ReviewInfo reviewInfo;

	public GoogleReviewManager(Activity activity) {
		this.activity = activity;

		// The reset runs before the request, whether or not a review is later shown.
		new ReviewTimer(activity).reset();

		reviewManager = ReviewManagerFactory.create(activity);
		final Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
		reviewInfoTask.addOnCompleteListener(task -> onReviewInfoReceived(task));
	}

	/**
	 * launchReviewFlow uses whatever reviewInfo holds, and only a successful request in
	 * onReviewInfoReceived sets it.
	 */
	public static void launchReviewFlowFor(GoogleReviewManager manager) {
		manager.launchReviewFlow();
	}

	public final void onReviewInfoReceived(Task<ReviewInfo> task) {
		if (task.isSuccessful()) {
			reviewInfo = task.getResult();
			launchReviewFlow();
		} else {
			// requireNonNull throws NullPointerException if a failed task carries no exception.
			Log.d(TAG, Objects.requireNonNull(task.getException()).getLocalizedMessage());
		}
	}

	public final void launchReviewFlow() {
		final Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
		flow.addOnFailureListener(activity, new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Failures are ignored
			}
		});

		flow.addOnCompleteListener(task -> onReviewFlowComplete(task));
	}

	/**
	 * Left empty: completion does not reveal whether the user actually left a review.
	 */
	public static void onReviewFlowComplete(Task<Void> task) {
	}
}
