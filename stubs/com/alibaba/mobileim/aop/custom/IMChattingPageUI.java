// Stand-in for the chatting-page look customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/** The kit creates the class bound to this point; it offers nothing to override yet. */
public class IMChattingPageUI extends BaseAdvice {

	public IMChattingPageUI(Pointcut pointcut) {
		super(pointcut);
	}
}
