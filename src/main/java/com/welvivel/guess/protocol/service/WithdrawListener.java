/*
 * Callback whose one method delivers a WithdrawResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.WithdrawResp;

public interface WithdrawListener {
	void withdrawResult(WithdrawResp withdrawResp);
}
