// Stand-in for the contacts-page look customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMContactsUI extends BaseAdvice {

	public IMContactsUI(Pointcut pointcut) {
		super(pointcut);
	}

	/** The title bar above the contacts; null gives the kit's own. */
	public View getCustomTitle(Fragment fragment, Context context, LayoutInflater inflater) {
		return null;
	}
}
