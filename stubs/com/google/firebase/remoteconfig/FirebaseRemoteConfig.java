// Stand-in for Firebase Remote Config (no Firebase server is reached here): values are the in-app defaults read from an XML resource; a fetch finds nothing new.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	private final Map<String, String> values = new HashMap<>();
	private FirebaseRemoteConfigSettings settings;

	private FirebaseRemoteConfig() {
	}

	/** Gets the instance. */
	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	/** Sets the defaults from an XML resource: <defaultsMap><entry><key/><value/></entry>...</defaultsMap>. */
	public Task<Void> setDefaultsAsync(int xmlResId) {
		Map<String, String> defaults = new HashMap<>();
		try (XmlResourceParser parser = currentApplication().getResources().getXml(xmlResId)) {
			String key = null;
			String value = null;
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("entry".equals(tag)) {
						key = null;
						value = null;
					}
				} else if (event == XmlPullParser.TEXT) {
					if ("key".equals(tag)) {
						key = parser.getText().trim();
					} else if ("value".equals(tag)) {
						value = parser.getText();
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("entry".equals(parser.getName()) && key != null) {
						defaults.put(key, value != null ? value : "");
					}
					tag = null;
				}
			}
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		synchronized (values) {
			values.clear();
			values.putAll(defaults);
		}
		return Tasks.forResult(null);
	}

	/** Sets the config settings. */
	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
		return Tasks.forResult(null);
	}

	/** Fetch and activate: there is no server, so nothing new is activated. */
	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	/** The value as a boolean: true only for "true" (any case). */
	public boolean getBoolean(String key) {
		// Only "true" counts here, unlike Firebase Remote Config, which also reads 1, t, yes, y
		// and on as true.
		return Boolean.parseBoolean(getString(key).trim());
	}

	/** The value as a string; "" for an unknown key. */
	public String getString(String key) {
		synchronized (values) {
			String value = values.get(key);
			return value != null ? value : "";
		}
	}

	private static Context currentApplication() throws ReflectiveOperationException {
		Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		if (app == null) {
			throw new IllegalStateException("No application context.");
		}
		return app;
	}
}
