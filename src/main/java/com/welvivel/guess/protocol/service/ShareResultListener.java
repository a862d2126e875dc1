/*
 * Callback whose one method delivers a ShareResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ShareResp;

public interface ShareResultListener {
	void shareResult(ShareResp shareResp);
}
