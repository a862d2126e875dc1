/*
 * Callback whose one method delivers a ShakeRedEnvelopeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ShakeRedEnvelopeResp;

public interface ShakeRedEnvelopeListener {
	void shakeResult(ShakeRedEnvelopeResp shakeRedEnvelopeResp);
}
