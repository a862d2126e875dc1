/*
 * Callback whose one method delivers a ForumAddLikeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ForumAddLikeResp;

public interface ForumAddLikeListener {
	void addLikeResult(ForumAddLikeResp forumAddLikeResp);
}
