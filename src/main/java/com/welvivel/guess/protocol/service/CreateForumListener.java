/*
 * Callback whose one method delivers a CreateForumResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.CreateForumResp;

public interface CreateForumListener {
	void createForumResult(CreateForumResp createForumResp);
}
