package com.welvivel.guess.protocol.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences helper. Every method works on the default shared preferences of the
 * context, so values written by one part of the app are read by every other part.
 */
public class PreferencesUtils {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns the stored string, or defValue when the key has none.
	 */
	public static String getStringPreference(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void setStringPreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	/**
	 * Returns the stored long, or defValue when the key has none.
	 */
	public static long getLongPreference(Context context, String key, long defValue) {
		return preferences(context).getLong(key, defValue);
	}

	public static void setLongPreference(Context context, String key, long value) {
		preferences(context).edit().putLong(key, value).apply();
	}
}
