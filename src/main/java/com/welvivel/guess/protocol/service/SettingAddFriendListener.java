/*
 * Callback whose one method delivers a SettingAddFriendResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.SettingAddFriendResp;

public interface SettingAddFriendListener {
	void settingAddFriendResult(SettingAddFriendResp settingAddFriendResp);
}
