/*
 * Callback whose one method delivers a ReplyResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ReplyResp;

public interface ReplyForumListener {
	void replyResult(ReplyResp replyResp);
}
