package com.welvivel.guess.protocol.entity;

/**
 * Signs the user in and updates the profile. channel is the app market channel, extendCode the
 * stored EXTEND_CODE.
 */
public class UpdateCustomerReq extends Request {

	private static final long serialVersionUID = -3280336883281572881L;

	private String nickName;
	private String headImg;
	private String gender;
	private String province;
	private String city;
	private String phoneOsVer;
	private String channel;
	private String extendCode;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhoneOsVer() {
		return phoneOsVer;
	}

	public void setPhoneOsVer(String phoneOsVer) {
		this.phoneOsVer = phoneOsVer;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getExtendCode() {
		return extendCode;
	}

	public void setExtendCode(String extendCode) {
		this.extendCode = extendCode;
	}
}
