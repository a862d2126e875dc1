/*
 * Callback whose one method delivers a MakeOrderResponse to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.MakeOrderResponse;

public interface MakeOrderListener {
	void makeResult(MakeOrderResponse makeOrderResp);
}
