// Stand-in for Firebase Remote Config's settings (no Firebase server is reached here): built with p_2.b_2; e() sets the minimum fetch interval in seconds.
package n8;

public class p_2 {

	private final long minimumFetchIntervalSeconds;

	private p_2(long minimumFetchIntervalSeconds) {
		this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
	}

	public static class b_2 {
		private long minimumFetchIntervalSeconds;

		public b_2 e(long seconds) {
			minimumFetchIntervalSeconds = seconds;
			return this;
		}

		/** Builds the settings. */
		public p_2 c() {
			return new p_2(minimumFetchIntervalSeconds);
		}
	}
}
