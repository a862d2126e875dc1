/*
 * Callback interface with one method that takes a GuessRedEnvelopeResp.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 竞红包结果回调接口
 */
public interface GuessRedEnvelopeListener {

	void guessResult(GuessRedEnvelopeResp response);
}
