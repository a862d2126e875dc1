/*
 * Callback whose one method delivers a GetFriendInfoResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.GetFriendInfoResp;

public interface GetFriendInfoListener {
	void getFriendInfo(GetFriendInfoResp getFriendInfoResp);
}
