// Stand-in for the contacts-page behaviour customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/** The kit creates the class bound to this point; it offers nothing to override yet. */
public class IMContactsOperation extends BaseAdvice {

	public IMContactsOperation(Pointcut pointcut) {
		super(pointcut);
	}
}
