package com.welvivel.play.util;

import android.content.Context;

/**
 * The app's handle on the device summary kept by the protocol's PhoneInfo.
 */
public class PhoneInfo {

	private static PhoneInfo instance;
	private final com.welvivel.guess.protocol.util.PhoneInfo info;

	private PhoneInfo(Context context) {
		info = com.welvivel.guess.protocol.util.PhoneInfo.getInstance(context);
	}

	public static synchronized PhoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneInfo(context);
		}
		return instance;
	}

	public String getMacAddress() {
		return info.getMacAddress();
	}
}
