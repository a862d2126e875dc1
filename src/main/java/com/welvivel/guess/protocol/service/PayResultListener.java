/*
 * Callback whose one method delivers a YhbPayResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.YhbPayResp;

public interface PayResultListener {
	void payResult(YhbPayResp payResp);
}
