package com.welvivel.view.itoast;

import java.lang.reflect.Method;

/**
 * Tells which system ROM the app runs on.
 */
public class OSJudgementUtil {

	/**
	 * True on a MIUI ROM, which sets the system property ro.miui.ui.version.name. The property is
	 * read through android.os.SystemProperties, which apps reach only by reflection.
	 */
	public static boolean isMIUI() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
			return version != null && version.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
