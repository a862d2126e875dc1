package com.welvivel.ad.protocol.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * What the ad-task server is told about the phone. Values that Android keeps behind a
 * permission the app lacks come back as null.
 */
public class PhoneInfo {

	private static PhoneInfo instance;

	private Context context;

	private PhoneInfo(Context context) {
		this.context = context;
	}

	public static synchronized PhoneInfo getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new PhoneInfo(context);
		}
		return instance;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getImei() {
		try {
			return telephony().getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getNativePhoneNumber() {
		try {
			return telephony().getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public boolean haveSIM() {
		return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The phone model, e.g. "MI 5".
	 */
	public String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * The Android release, e.g. "6.0.1".
	 */
	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The first IPv4 address of the phone that is not a loopback one, or null.
	 */
	public String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True on the usual emulator builds; the ad-task server takes no requests from them.
	 */
	public boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || "goldfish".equals(Build.HARDWARE)
				|| "ranchu".equals(Build.HARDWARE);
	}
}
