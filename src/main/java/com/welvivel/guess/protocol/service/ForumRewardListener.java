/*
 * Callback whose one method delivers a ForumRewardResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.ForumRewardResp;

public interface ForumRewardListener {
	void rewardResult(ForumRewardResp forumRewardResp);
}
