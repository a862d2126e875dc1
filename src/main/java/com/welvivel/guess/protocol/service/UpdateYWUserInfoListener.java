/*
 * Callback whose one method delivers an UpdateWWCustomerResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.UpdateWWCustomerResp;

public interface UpdateYWUserInfoListener {
	void userYWUserInfo(UpdateWWCustomerResp wwCustomerResp);
}
