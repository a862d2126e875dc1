package com.welvivel.guess.protocol.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.security.SecureRandom;

/**
 * Device details sent with every request. One instance per process, built from the application
 * context on the first call.
 */
public class PhoneInfo {

	/** What newer Android versions report instead of the real Wi-Fi MAC address. */
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	private static PhoneInfo instance;

	private final String macAddress;

	private PhoneInfo(Context context) {
		macAddress = readMacAddress(context);
	}

	public static synchronized PhoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneInfo(context.getApplicationContext() == null ? context
					: context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The Wi-Fi MAC address. When the system gives none (no permission, no Wi-Fi, or the hidden
	 * placeholder), a random locally administered address is made once and kept in the
	 * preferences, so the value stays the same across runs.
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * The phone model, e.g. "Nexus 5".
	 */
	public String getPhoneType() {
		return Build.MODEL;
	}

	private static String readMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mac != null && mac.length() > 0 && !HIDDEN_MAC.equals(mac)) {
			return mac;
		}
		mac = PreferencesUtils.getStringPreference(context, "mac_address", "");
		if (mac.length() == 0) {
			byte[] b = new byte[6];
			new SecureRandom().nextBytes(b);
			// unicast, locally administered
			b[0] = (byte) ((b[0] & 0xFC) | 0x02);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				sb.append(i == 0 ? "" : ":").append(String.format("%02x", b[i] & 0xFF));
			}
			mac = sb.toString();
			PreferencesUtils.setStringPreferences(context, "mac_address", mac);
		}
		return mac;
	}
}
