// Stand-in for Google Play's in-app update options (the store cannot be reached here): newBuilder(type) gives a builder, build() builds.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {

	private final int appUpdateType;

	private AppUpdateOptions(int appUpdateType) {
		this.appUpdateType = appUpdateType;
	}

	public static Builder newBuilder(int appUpdateType) {
		return new Builder(appUpdateType);
	}

	public static class Builder {
		private final int appUpdateType;

		private Builder(int appUpdateType) {
			this.appUpdateType = appUpdateType;
		}

		public AppUpdateOptions build() {
			return new AppUpdateOptions(appUpdateType);
		}
	}
}
