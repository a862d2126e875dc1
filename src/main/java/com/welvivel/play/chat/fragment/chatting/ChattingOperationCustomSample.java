package com.welvivel.play.chat.fragment.chatting;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperation;

/**
 * Chatting page behaviour; the app keeps the SDK's own.
 */
public class ChattingOperationCustomSample extends IMChattingPageOperation {

	public ChattingOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}
}
