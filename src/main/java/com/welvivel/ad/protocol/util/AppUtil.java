package com.welvivel.ad.protocol.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvivel.ad.protocol.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

	/**
	 * The apps the user installed, system apps left out.
	 */
	public static List<AppInfo> getUserInstallApp(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo pkg : pm.getInstalledPackages(0)) {
			if (pkg.applicationInfo == null || (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.appName = pkg.applicationInfo.loadLabel(pm).toString();
			app.packageName = pkg.packageName;
			apps.add(app);
		}
		return apps;
	}

	/**
	 * Whether the package is installed on the phone.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The process in the foreground: the one of the given package when it is there, else the
	 * first foreground process; null when none is.
	 */
	public static String isAppOnForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return null;
		}
		String top = null;
		for (RunningAppProcessInfo process : processes) {
			if (process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			}
			if (process.processName.contains(packageName)) {
				return process.processName;
			}
			if (top == null) {
				top = process.processName;
			}
		}
		return top;
	}
}
