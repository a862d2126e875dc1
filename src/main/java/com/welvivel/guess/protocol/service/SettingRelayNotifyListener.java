/*
 * Single-method callback that hands a SettingRelayNotifyResp to the implementing object.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.SettingRelayNotifyResp;

public interface SettingRelayNotifyListener {
	void settingRelayNotifyResult(SettingRelayNotifyResp settingRelayNotifyResp);
}
