// Stand-in for the string helpers of the OpenIM chat SDK's media library.
package com.alibaba.sdk.android.media.utils;

public class StringUtils {

	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
