// Stand-in for the notification customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMNotification extends BaseAdvice {

	public IMNotification(Pointcut pointcut) {
		super(pointcut);
	}

	public int getNotificationIconResID() {
		return android.R.drawable.stat_notify_chat;
	}

	/** The notification title; null gives the app's label. */
	public String getAppName() {
		return null;
	}
}
