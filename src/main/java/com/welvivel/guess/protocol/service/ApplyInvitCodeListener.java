/*
 * Callback whose one method delivers an ApplyInvitCodeResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ApplyInvitCodeResp;

public interface ApplyInvitCodeListener {
	void applyResult(ApplyInvitCodeResp applyInvitCodeResp);
}
