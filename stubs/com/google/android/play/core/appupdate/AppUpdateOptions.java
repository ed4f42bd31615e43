// Stand-in for Google Play's in-app update options (the store cannot be reached here): c(type) gives a builder, a() builds.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {

	private final int appUpdateType;

	private AppUpdateOptions(int appUpdateType) {
		this.appUpdateType = appUpdateType;
	}

	public static Builder c(int appUpdateType) {
		return new Builder(appUpdateType);
	}

	public static class Builder {
		private final int appUpdateType;

		private Builder(int appUpdateType) {
			this.appUpdateType = appUpdateType;
		}

		public AppUpdateOptions a() {
			return new AppUpdateOptions(appUpdateType);
		}
	}
}
