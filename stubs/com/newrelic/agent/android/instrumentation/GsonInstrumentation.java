// Stand-in for New Relic's Gson instrumentation (no New Relic agent runs here): hands on to Gson.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonInstrumentation {

	private GsonInstrumentation() {
	}

	public static String toJson(Gson gson, Object src, Type typeOfSrc) {
		return gson.toJson(src, typeOfSrc);
	}

	public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}

	public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
