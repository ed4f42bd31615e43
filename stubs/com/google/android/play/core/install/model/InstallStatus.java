// Stand-in for Google Play's in-app update install status values (the store cannot be reached here).
package com.google.android.play.core.install.model;

public final class InstallStatus {

	public static final int UNKNOWN = 0;
	public static final int PENDING = 1;
	public static final int INSTALLED = 4;
	public static final int DOWNLOADED = 11;

	private InstallStatus() {
	}
}
