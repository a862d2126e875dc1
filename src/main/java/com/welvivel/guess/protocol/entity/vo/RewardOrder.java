/*
 * Records one reward transfer between two users, each identified by an IMEI string and a nickname,
 * with a product name, a reward type, the point amount, point values before and after, and a
 * creation time. The class only stores these values; nothing here derives afterPoint from
 * beforePoint and point.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

public class RewardOrder implements Serializable{
	
	private static final long serialVersionUID = 38303852202319451L;
	/**
	 * The reward side and the from side are kept as separate IMEI and nickname pairs rather than
	 * as Customer objects.
	 */
	private String rewardImei;
	private String rewardNickname;
	private String fromImei;
	private String fromNickname;
	private String productName;
	//打赏方式
	private int rewardType;
	/**
	 * Primitive longs, so each unset point value reads as 0.
	 */
	private long point;
	private long beforePoint;
	private long afterPoint;
	private Date createTime;
	public String getRewardImei() {
		return rewardImei;
	}
	public void setRewardImei(String rewardImei) {
		this.rewardImei = rewardImei;
	}
	public String getRewardNickname() {
		return rewardNickname;
	}
	public void setRewardNickname(String rewardNickname) {
		this.rewardNickname = rewardNickname;
	}
	public String getFromImei() {
		return fromImei;
	}
	public void setFromImei(String fromImei) {
		this.fromImei = fromImei;
	}
	public String getFromNickname() {
		return fromNickname;
	}
	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}
	public long getPoint() {
		return point;
	}
	public void setPoint(long point) {
		this.point = point;
	}
	public long getBeforePoint() {
		return beforePoint;
	}
	public void setBeforePoint(long beforePoint) {
		this.beforePoint = beforePoint;
	}
	public long getAfterPoint() {
		return afterPoint;
	}
	public void setAfterPoint(long afterPoint) {
		this.afterPoint = afterPoint;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getRewardType() {
		return rewardType;
	}
	public void setRewardType(int rewardType) {
		this.rewardType = rewardType;
	}
	
	
}
