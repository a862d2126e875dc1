/*
 * Callback whose one method delivers a FetchRedEnvelopeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;

public interface FetchRedEnvelopeListener {
	void fetchRedResult(FetchRedEnvelopeResp fetchRedEnvelopeResp);
}
