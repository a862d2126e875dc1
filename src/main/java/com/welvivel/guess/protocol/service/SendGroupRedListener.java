/*
 * Callback whose one method delivers a SendGroupRedEnvelopeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;

public interface SendGroupRedListener {
	void sendGroupRedNotify(SendGroupRedEnvelopeResp groupRedEnvelopeResp);
}
