// Stand-in for the Android credential manager's get-credential request (no credential provider runs here): the requested options, built with c0_2.a_2.
package u0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c0_2 {

	private final List<u4.a_2> options;

	private c0_2(List<u4.a_2> options) {
		this.options = Collections.unmodifiableList(new ArrayList<>(options));
	}

	public static class a_2 {
		private final List<u4.a_2> options = new ArrayList<>();

		/** Adds a credential option. */
		public a_2 a(u4.a_2 option) {
			options.add(option);
			return this;
		}

		/** Builds the request. */
		public c0_2 b() {
			return new c0_2(options);
		}
	}
}
