/*
 * Callback whose one method delivers an UpdateSignInfoResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.UpdateSignInfoResp;

public interface UpdateSignInfoListener {
	void updateSignInfoResult(UpdateSignInfoResp updateSignInfoResp);
}
