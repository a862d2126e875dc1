/*
 * Callback whose one method delivers a QueryGuessResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryGuessResp;

public interface QueryGuessListener {
	void queryGuessResult(QueryGuessResp queryGuessResp);
}
