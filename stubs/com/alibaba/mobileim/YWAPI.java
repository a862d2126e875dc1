// Stand-in for the entry point of the OpenIM chat SDK.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class YWAPI {

	private static Application sApplication;
	private static String sAppKey;
	private static final Map<String, YWIMKit> sKits = new LinkedHashMap<String, YWIMKit>();

	/** Starts the SDK for the application; kits of an earlier start are dropped. */
	public static synchronized void init(Application application, String appKey) {
		sApplication = application;
		sAppKey = appKey;
		sKits.clear();
	}

	public static Application getApplication() {
		return sApplication;
	}

	/** The kit of a user, made on the first call; a null appKey takes the one given to init. */
	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		YWIMKit kit = sKits.get(userId);
		if (kit == null) {
			kit = new YWIMKit(userId, appKey != null ? appKey : sAppKey);
			sKits.put(userId, kit);
		}
		return kit;
	}

	/** Every kit made since init. */
	public static synchronized Collection<YWIMKit> getIMKits() {
		return new ArrayList<YWIMKit>(sKits.values());
	}
}
