/*
 * Request carrying an amount, a forum id and an int forum type.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 打赏
 */
public class ForumRewardReq extends Request {

	private static final long serialVersionUID = -4957021707727944965L;
	
	/**
	 * Both amount and forumId are boxed Long and stay null until set; forumType defaults to 0.
	 */
	private Long amount;
	private Long forumId;
	private int forumType;
	
	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public int getForumType() {
		return forumType;
	}

	public void setForumType(int forumType) {
		this.forumType = forumType;
	}

	public Long getForumId() {
		return forumId;
	}

	public void setForumId(Long forumId) {
		this.forumId = forumId;
	}

}
