// Stand-in for Firebase Remote Config's settings (no Firebase server is reached here): built with FirebaseRemoteConfigSettings.Builder; setMinimumFetchIntervalInSeconds sets the minimum fetch interval in seconds.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	private final long minimumFetchIntervalSeconds;

	private FirebaseRemoteConfigSettings(long minimumFetchIntervalSeconds) {
		this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
	}

	public static class Builder {
		private long minimumFetchIntervalSeconds;

		public Builder setMinimumFetchIntervalInSeconds(long seconds) {
			minimumFetchIntervalSeconds = seconds;
			return this;
		}

		/** Builds the settings. */
		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(minimumFetchIntervalSeconds);
		}
	}
}
