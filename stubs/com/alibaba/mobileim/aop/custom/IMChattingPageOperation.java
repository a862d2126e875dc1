// Stand-in for the chatting-page behaviour customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/** The kit creates the class bound to this point; it offers nothing to override yet. */
public class IMChattingPageOperation extends BaseAdvice {

	public IMChattingPageOperation(Pointcut pointcut) {
		super(pointcut);
	}
}
