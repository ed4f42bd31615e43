// Stand-in for the Google ID sign-in option of the Android credential manager (no credential provider runs here): built with u4.a_2.a_3.
package u4;

public class a_2 {

	private final boolean filterByAuthorizedAccounts;
	private final boolean autoSelectEnabled;
	private final String serverClientId;

	private a_2(boolean filterByAuthorizedAccounts, boolean autoSelectEnabled, String serverClientId) {
		this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
		this.autoSelectEnabled = autoSelectEnabled;
		this.serverClientId = serverClientId;
	}

	public static class a_3 {
		private boolean filterByAuthorizedAccounts;
		private boolean autoSelectEnabled;
		private String serverClientId;

		public a_3 c(boolean filterByAuthorizedAccounts) {
			this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
			return this;
		}

		public a_3 b(boolean autoSelectEnabled) {
			this.autoSelectEnabled = autoSelectEnabled;
			return this;
		}

		public a_3 d(String serverClientId) {
			this.serverClientId = serverClientId;
			return this;
		}

		/** Builds the option. */
		public a_2 a() {
			return new a_2(filterByAuthorizedAccounts, autoSelectEnabled, serverClientId);
		}
	}
}
