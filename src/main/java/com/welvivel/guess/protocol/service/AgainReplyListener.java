/*
 * Callback whose one method delivers a ReplyAgainResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ReplyAgainResp;

public interface AgainReplyListener {
	void replyResult(ReplyAgainResp replyAgainResp);
}
