// Stand-in for the process helpers of the OpenIM chat SDK.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

	private static Application sApplication;

	private static boolean sLogcat = true;

	public static void setApplication(Application application) {
		sApplication = application;
	}

	/** Turns the SDK's own debug log (YWLog) on or off. */
	public static void enableLogcatProcess(boolean enable) {
		sLogcat = enable;
	}

	public static boolean isLogcatEnabled() {
		return sLogcat;
	}

	/** The stand-in starts no service process of its own, so this is never it. */
	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}

	/** The stand-in runs in the app's one process. */
	public static boolean isMainProcess() {
		return true;
	}
}
