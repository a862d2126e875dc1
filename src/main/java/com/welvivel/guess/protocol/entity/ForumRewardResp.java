/*
 * Reply holding a list of ForumReward entries, an int flag and a forum id, each filled by Jackson
 * through its setter.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.ForumReward;

import java.util.ArrayList;
import java.util.List;

public class ForumRewardResp extends Response {

	private static final long serialVersionUID = -8325280309449561999L;
	
	/**
	 * Starts as an empty list, so getRewards is non-null when the reply omits the property; a
	 * setRewards call with null replaces it.
	 */
	private List<ForumReward> rewards = new ArrayList<ForumReward>();
	
	/**
	 * -1:如果当前用户之前没有打赏过该论坛文章 0:如果关注当前论坛 1:如果没有关注当前论坛
	 */
	private int rewardFlag = -1;

	public List<ForumReward> getRewards() {
		return rewards;
	}

	public void setRewards(List<ForumReward> rewards) {
		this.rewards = rewards;
	}

	public int getRewardFlag() {
		return rewardFlag;
	}

	public void setRewardFlag(int rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	
	/**
	 * Boxed Long, null when the reply omits it.
	 */
	private Long forumId;

	public Long getForumId() {
		return forumId;
	}

	public void setForumId(Long forumId) {
		this.forumId = forumId;
	}

}
