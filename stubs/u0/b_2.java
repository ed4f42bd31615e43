// Stand-in for the Android credential manager (no credential provider runs here): hands out no credential unless a test supplies the next one.
package u0;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public class b_2 {

	private static a_2 nextCredential;

	private b_2() {
	}

	/** Gets the credential manager. */
	public static b_2 a(Context context) {
		return new b_2();
	}

	/** Tests only: the next request gets this credential, once. */
	public static void setNextCredential(a_2 credential) {
		nextCredential = credential;
	}

	/** Gets a credential; the callback runs through the executor. */
	public void b(Context context, c0_2 request, CancellationSignal cancellationSignal, Executor executor, final c_2 callback) {
		final a_2 credential = nextCredential;
		nextCredential = null;
		executor.execute(() -> {
			if (cancellationSignal != null && cancellationSignal.isCanceled()) {
				callback.a(new v0.d_2("The request was cancelled."));
			} else if (credential == null) {
				callback.a(new v0.d_2("No credentials available."));
			} else {
				callback.onResult(new d0_2(credential));
			}
		});
	}
}
