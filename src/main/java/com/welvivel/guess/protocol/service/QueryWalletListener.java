/*
 * Callback whose one method delivers a QueryWalletResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryWalletResp;

public interface QueryWalletListener {
	void queryWalletResult(QueryWalletResp queryWalletResp);
}
