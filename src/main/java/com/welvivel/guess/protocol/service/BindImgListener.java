/*
 * Callback whose one method delivers a BindImageResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.BindImageResp;

public interface BindImgListener {
	void bindResult(BindImageResp bindImageResp);
}
