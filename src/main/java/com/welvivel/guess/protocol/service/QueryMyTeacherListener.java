/*
 * Callback whose one method delivers a QueryMyTeacherResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryMyTeacherResp;

public interface QueryMyTeacherListener {
	void loadTeacherResult(QueryMyTeacherResp teacherResp);
}
