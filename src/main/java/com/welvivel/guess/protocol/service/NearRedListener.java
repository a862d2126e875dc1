/*
 * Callback whose one method delivers a QuerySendRecordResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QuerySendRecordResp;

public interface NearRedListener {
	void redList(QuerySendRecordResp sendRecordResp);
}
