/*
 * Callback whose one method delivers an AuditForumResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.AuditForumResp;

public interface AuditForumListener {
	void auditResult(AuditForumResp auditForumResp);
}
