/*
 * Callback whose one method delivers a SynTribeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.SynTribeResp;

public interface SynTribeListener {
	void synResult(SynTribeResp tribeResp);
}
