/*
 * Callback whose one method delivers a FillInvitCodeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.FillInvitCodeResp;

public interface FillInvitCodeListener {
	void fillResult(FillInvitCodeResp invitCodeResp);
}
