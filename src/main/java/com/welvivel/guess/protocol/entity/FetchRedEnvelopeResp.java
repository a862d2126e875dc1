/*
 * Reply data for fetching a red envelope: sharing title, image and link, order and token strings,
 * an amount, and a block of sender details, each exposed through a plain getter and setter pair
 * that Jackson fills from the JSON reply. Fields absent from the reply keep their Java defaults,
 * null for objects and 0 for primitives.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 领取红包响应
 */
public class FetchRedEnvelopeResp extends Response {

	private static final long serialVersionUID = 1L;
	private String shareTitle;	//分享标题
	private String shareImage;	//分享图片
	private String shareUrl;	//分享链接
	private String orderId;		//订单id
	private String reward;		//回报
	private String token;		//接口校验token
	/**
	 * A primitive long, so a reply without this property leaves it 0 rather than null.
	 */
	private long redAmount;
	private String senderNickname;	//发送者昵称
 	private String senderOpenId;	//发送者openId
 	private String senderGender;	//发送者性别
 	private String senderPhoneModel;//发送者手机型号
 	private String senderPhoneOsVersion;//发送者系统版本
 	/**
 	 * Primitive, so a missing count reads as 0 and cannot be told apart from a real zero.
 	 */
 	private long senderOrderAmount;	//发送者今日订单数
 	/**
 	 * Kept as text, as is fetchTime; this class parses neither, so the format is whatever the
 	 * server sends.
 	 */
 	private String sendTime;		//发送时间
 	private String fetchTime;		//领取时间
 	/**
 	 * Boxed Long, unlike redAmount, so getSenderId returns null when the reply lacks it; unboxing
 	 * that null into a long throws NullPointerException.
 	 */
 	private Long senderId;          //发送人的id
	
	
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
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public Long getSenderId() {
		return senderId;
	}
	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}
	
	
}
