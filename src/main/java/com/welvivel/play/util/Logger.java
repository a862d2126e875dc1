/*
 * Declares verbose, debug, info, warning and error logging calls with the same signatures as
 * android.util.Log, each with and without a Throwable.
 */
package com.welvivel.play.util;

public interface Logger {
	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}
