// Stand-in for Google Play's in-app review info (the store cannot be reached here): a token with no content.
package com.google.android.play.core.review;

public class ReviewInfo {

	ReviewInfo() {
	}
}
