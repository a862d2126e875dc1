/*
 * Callback whose one method delivers a GetCustomerResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.GetCustomerResp;

public interface GetCustomerListener {
	void getCustomerResult(GetCustomerResp getCustomerResp);
}
