/*
 * Callback whose one method delivers an UpdateParamsResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.UpdateParamsResp;

public interface UpdateParamsListener {
	void updateParamsResult(UpdateParamsResp updateParamsResp);
}
