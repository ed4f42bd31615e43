// Stand-in for New Relic's OkHttp instrumentation (no New Relic agent runs here): hands on to Request.Builder.build.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {

	private OkHttp3Instrumentation() {
	}

	public static Request build(Request.Builder builder) {
		return builder.build();
	}
}
