/*
 * Carries one forum reply: its author Customer, text, time, support and reply counts, an id, image
 * URLs, the liking Customers, ForumReward entries and two flags. Each field is read and written
 * through plain accessors with no logic between them.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyForum implements Serializable{
	
	private static final long serialVersionUID = -4697969244190212108L;
	private Customer customer;
	private String replyContent;
	private Date replyTime;
	
	private int supports;
	private int replyCount;
	private long replyForumId;
	/**
	 * All three lists start empty, so a fresh object can be iterated without a null check; their
	 * setters can still store null, and the getters return the live lists.
	 */
	private List<String> imgUrls  = new ArrayList<String>();
	private List<Customer> addLikes = new ArrayList<Customer>();
	private List<ForumReward> rewards = new ArrayList<ForumReward>();
	/**
	 * Both flags start at -1 rather than the int default 0, so an object whose flag was never set
	 * reports -1; what other values mean is left to callers.
	 */
	private int likeFlag = -1;
	private int rewardFlag = -1;
	
	public Customer getCustomer() {
		return customer;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public Date getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}
	public int getSupports() {
		return supports;
	}
	public void setSupports(int supports) {
		this.supports = supports;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public long getReplyForumId() {
		return replyForumId;
	}
	public void setReplyForumId(long replyForumId) {
		this.replyForumId = replyForumId;
	}
	public List<String> getImgUrls() {
		return imgUrls;
	}
	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}
	public List<Customer> getAddLikes() {
		return addLikes;
	}
	public void setAddLikes(List<Customer> addLikes) {
		this.addLikes = addLikes;
	}
	public List<ForumReward> getRewards() {
		return rewards;
	}
	public void setRewards(List<ForumReward> rewards) {
		this.rewards = rewards;
	}
	public int getLikeFlag() {
		return likeFlag;
	}
	public void setLikeFlag(int likeFlag) {
		this.likeFlag = likeFlag;
	}
	public int getRewardFlag() {
		return rewardFlag;
	}
	public void setRewardFlag(int rewardFlag) {
		this.rewardFlag = rewardFlag;
	}
	
	
	
	
}
