// Stand-in for the debug log of the OpenIM chat SDK.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import com.alibaba.wxlib.util.SysUtil;

public class YWLog {

	public static void d(String tag, String msg) {
		if (SysUtil.isLogcatEnabled()) {
			Log.d(tag, msg);
		}
	}
}
