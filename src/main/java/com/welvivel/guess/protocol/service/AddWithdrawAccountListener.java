/*
 * Single-method callback that hands an AddWithdrawAccountResp to the implementing object.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.AddWithdrawAccountResp;

public interface AddWithdrawAccountListener {
	void addWithdrawAccountResult(AddWithdrawAccountResp addWithdrawAccountResp);
}
