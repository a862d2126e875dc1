/*
 * Callback whose one method delivers a QueryGuessRecordResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryGuessRecordResp;

public interface QueryGuessRecordListener {
	void queryResult(QueryGuessRecordResp queryGuessRecordResp);
}
