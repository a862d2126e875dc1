// Stand-in for the customisation point of the OpenIM chat SDK.
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.YWIMKit;

/** The host (a kit fragment, or the kit itself) that a customisation is created for. */
public interface Pointcut {

	YWIMKit getIMKit();
}
