// Stand-in for the global switches of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/** Every switch is off by default; the stand-in offers none of these features. */
public class YWSDKGlobalConfig extends BaseAdvice {

	public YWSDKGlobalConfig(Pointcut pointcut) {
		super(pointcut);
	}

	public boolean enableTheTribeAtRelatedCharacteristic() {
		return false;
	}

	public boolean enableAutoLogin() {
		return false;
	}

	public boolean enableBlackList() {
		return false;
	}

	public boolean enableCompressContactHead() {
		return false;
	}

	public boolean enableInputStatus() {
		return false;
	}

	public boolean enableMsgReadStatus() {
		return false;
	}

	public boolean enableConversationDraft() {
		return false;
	}

	/** Seconds between profile refreshes. */
	public long getReadyProfileReUpdateTimeGap() {
		return 0;
	}
}
