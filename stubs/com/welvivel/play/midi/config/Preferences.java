/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.config;

import android.content.Context;

/** Keeps the wall's app id, app key and user in the app's preferences. */
public class Preferences {

	private static final String NAME = "midi_wall";

	public static void saveAppId(Context context, String appId) {
		save(context, "appId", appId);
	}

	public static void saveAppKey(Context context, String appKey) {
		save(context, "appKey", appKey);
	}

	public static void saveUser(Context context, String user) {
		save(context, "user", user);
	}

	private static void save(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
