/*
 * Callback whose one method delivers a SettingPasswordResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.SettingPasswordResp;

public interface SettingPasswordListener {
	void settingPasswordResult(SettingPasswordResp settingPasswordResp);
}
