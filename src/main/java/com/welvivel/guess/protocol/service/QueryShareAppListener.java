/*
 * Callback whose one method delivers a QueryShareAppResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryShareAppResp;

public interface QueryShareAppListener {
	void queryShareAppResult(QueryShareAppResp shareAppResp);
}
