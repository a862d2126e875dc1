/*
 * Callback whose one method delivers a FocusForumResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.FocusForumResp;

public interface FocusForumListener {
	void focusResult(FocusForumResp focusForumResp);
}
