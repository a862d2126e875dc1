package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forum post with its sender, likes, rewards and the red envelope it may carry.
 */
public class Forum implements Serializable {

	private static final long serialVersionUID = 1472963822356733270L;

	private long forumId;
	private String title;
	private String info;
	private int focusCount;
	private int replyCount;
	private Customer customer;
	private List<Customer> addLikes = new ArrayList<Customer>();
	private int likeFlag = -1;
	private int rewardFlag = -1;
	private List<ForumReward> rewards = new ArrayList<ForumReward>();
	private String createTime;
	private List<String> imgUrls = new ArrayList<String>();
	private String redOrderId;
	private int redType;
	private String amount;
	private String token;
	private String redLat;
	private String redLng;
	private int forumStatus;
	private ForumCategory category;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public List<Customer> getAddLikes() {
		return addLikes;
	}

	public void setAddLikes(List<Customer> addLikes) {
		this.addLikes = addLikes;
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

	public List<ForumReward> getRewards() {
		return rewards;
	}

	public void setRewards(List<ForumReward> rewards) {
		this.rewards = rewards;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public String getRedOrderId() {
		return redOrderId;
	}

	public void setRedOrderId(String redOrderId) {
		this.redOrderId = redOrderId;
	}

	public int getRedType() {
		return redType;
	}

	public void setRedType(int redType) {
		this.redType = redType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRedLat() {
		return redLat;
	}

	public void setRedLat(String redLat) {
		this.redLat = redLat;
	}

	public String getRedLng() {
		return redLng;
	}

	public void setRedLng(String redLng) {
		this.redLng = redLng;
	}

	public int getForumStatus() {
		return forumStatus;
	}

	public void setForumStatus(int forumStatus) {
		this.forumStatus = forumStatus;
	}

	public ForumCategory getCategory() {
		return category;
	}

	public void setCategory(ForumCategory category) {
		this.category = category;
	}
}
