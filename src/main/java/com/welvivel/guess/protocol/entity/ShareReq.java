/*
 * Request naming a share channel, a share type and an envId, with string constants for the allowed
 * codes.
 */
package com.welvivel.guess.protocol.entity;

public class ShareReq extends Request{

	private static final long serialVersionUID = 362833070343108663L;

	/**
	 * Channel codes are two-digit strings from 00 to 05, meant for shareChannel.
	 */
	public static final String WX_FRIEND_CHANNEL = "00";
	public static final String WX_ZONE_CHANNEL = "01";
	public static final String QQ_ZONE_CHANNEL = "02";
	public static final String QQ_FRIEND_CHANNEL = "03";
	public static final String WB_SINA_CHANNEL = "04";
	public static final String ALIPAY_CHANNEL = "05";
	
	/**
	 * Type codes for shareType. Their values overlap the channel codes: RED_ENV_TYPE and
	 * WX_FRIEND_CHANNEL are both 00, so a code only has meaning together with the field it goes
	 * into.
	 */
	public static final String RED_ENV_TYPE = "00";
	public static final String WITHDRAW = "02";
	
	public static final String APP_TYPE = "01";
	
	public static final String SIGN_TYPE = "03";
	
	private String shareChannel;
	
	private String shareType;
	
	private String envId;

	public String getShareChannel() {
		return shareChannel;
	}

	public void setShareChannel(String shareChannel) {
		this.shareChannel = shareChannel;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}
}
