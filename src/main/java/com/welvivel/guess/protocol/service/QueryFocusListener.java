/*
 * Callback whose one method delivers a QueryFocusResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryFocusResp;

public interface QueryFocusListener {
	void focusStatus(QueryFocusResp queryFocusResp);
}
