/*
 * Callback whose one method delivers a GuessResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.GuessResp;

public interface GuessResultListener {
	void guessResult(GuessResp guessResp);
}
