package com.welvivel.play.chat.fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsOperation;

/**
 * Contacts page behaviour; the app keeps the SDK's own.
 */
public class IMContactsOperationCustom extends IMContactsOperation {

	public IMContactsOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}
}
