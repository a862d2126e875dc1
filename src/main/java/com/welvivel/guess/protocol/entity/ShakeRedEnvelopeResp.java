/*
 * Plain bean response with one getter and one setter per field and no logic. The two money values,
 * the sender's order amount and the red amount, are long primitives that read 0 when unset. Both
 * times are held as strings, so their format is whatever the setter receives, and every other
 * field is a String that reads null until assigned.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 摇一摇抢红包 -- response
 * 
 */
public class ShakeRedEnvelopeResp extends Response {

	/**
	 * Explicit serialVersionUID of 1L; Java serialization compares it on read, so changing it
	 * stops forms written with the old value from loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 发送者昵称
	 */
	private String senderNickname;
	/**
	 * 发送者openId
	 */
	private String senderOpenId;
	/**
	 * 发送者性别
	 */
	private String senderGender;
	/**
	 * 发送者设备型号
	 */
	private String senderPhoneModel;
	/**
	 * 发送者操作系统版本号
	 */
	private String senderPhoneOsVersion;
	/**
	 * 发送者历史订单金额
	 */
	private long senderOrderAmount;
	/**
	 * 红包发送时间
	 */
	private String sendTime;
	/**
	 * 接收者抢红包时间
	 */
	private String fetchTime;
	/**
	 * 分享内容标题
	 */
	private String shareTitle;
	/**
	 * 分享内容链接
	 */
	private String shareUrl;
	/**
	 * 分享内容图片
	 */
	private String shareImage;
	/**
	 * 摇一摇活动订单ID
	 */
	private String orderId;
	/**
	 * 本次红包的实际面额
	 */
	private long redAmount;
	/**
	 * 达人嘉奖
	 */
	private String reward;
	/**
	 * 摇红包操作的标识
	 */
	private String token;
	
	/**
	 * Returns the amount exactly as set; this class does no unit conversion or rounding.
	 */
	public long getRedAmount() {
		return redAmount;
	}

	public void setRedAmount(long redAmount) {
		this.redAmount = redAmount;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public String getSenderOpenId() {
		return senderOpenId;
	}

	public void setSenderOpenId(String senderOpenId) {
		this.senderOpenId = senderOpenId;
	}

	public String getSenderGender() {
		return senderGender;
	}

	public void setSenderGender(String senderGender) {
		this.senderGender = senderGender;
	}

	public String getSenderPhoneModel() {
		return senderPhoneModel;
	}

	public void setSenderPhoneModel(String senderPhoneModel) {
		this.senderPhoneModel = senderPhoneModel;
	}

	public String getSenderPhoneOsVersion() {
		return senderPhoneOsVersion;
	}

	public void setSenderPhoneOsVersion(String senderPhoneOsVersion) {
		this.senderPhoneOsVersion = senderPhoneOsVersion;
	}

	public long getSenderOrderAmount() {
		return senderOrderAmount;
	}

	public void setSenderOrderAmount(long senderOrderAmount) {
		this.senderOrderAmount = senderOrderAmount;
	}

	/**
	 * Returns the send time string untouched; nothing here parses or validates it, so any format
	 * checks belong to whoever calls setSendTime.
	 */
	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * Returns the token as stored, or null when the response was built without one.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
