/*
 * Single-method callback that hands a CheckWalletPasswordResp to the implementing object.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.CheckWalletPasswordResp;

public interface CheckWalletPasswordListener {
	void checkPasswordResult(CheckWalletPasswordResp checkWalletPasswordResp);
}
