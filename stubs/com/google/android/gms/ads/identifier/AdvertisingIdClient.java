// Stand-in for Google Play services' advertising ID (Play services cannot run here): a random UUID made once and kept in this stand-in's own SharedPreferences file.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {

	private static final String PREFS = "advertising_id_stand_in";
	private static final String KEY_ID = "advertising_id";

	private AdvertisingIdClient() {
	}

	/** Call off the main thread. */
	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			// In this stub the id belongs to this app alone, unlike Play services, whose
			// advertising id is shared by all apps on the device.
			id = UUID.randomUUID().toString();
			if (!prefs.edit().putString(KEY_ID, id).commit()) {
				throw new IOException("Could not store the advertising id.");
			}
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		private Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
