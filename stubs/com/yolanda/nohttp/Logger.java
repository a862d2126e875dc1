// Stand-in for the NoHttp library's log (com.yolanda.nohttp.Logger).
package com.yolanda.nohttp;

import android.util.Log;

/**
 * Writes to the Android log under one tag while debug is on.
 */
public class Logger {

	private static String tag = "NoHttp";
	private static boolean debug;

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void d(String message) {
		if (debug) {
			Log.d(tag, message);
		}
	}

	public static void e(Throwable e) {
		if (debug) {
			Log.e(tag, "", e);
		}
	}
}
