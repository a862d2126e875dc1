/*
 * Callback whose one method delivers an UpdateCustomerResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.UpdateCustomerResp;

public interface UpdateCustomerListener {
	void updateResult(UpdateCustomerResp updateCustomerResp);
}
