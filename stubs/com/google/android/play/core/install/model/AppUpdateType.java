// Stand-in for Google Play's in-app update type values (the store cannot be reached here).
package com.google.android.play.core.install.model;

public final class AppUpdateType {

	public static final int FLEXIBLE = 0;

	private AppUpdateType() {
	}
}
