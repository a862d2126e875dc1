package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A user as the server shows it to others in lists, forums and top lists.
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 2470168774962920846L;

	private Long id;
	private String openId;
	private String imei;
	private String nickName;
	private String headImg;
	private String gender;
	private String province;
	private String city;
	private String phoneMode;
	private String phoneOsVer;
	private String signInfo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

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

	public String getPhoneMode() {
		return phoneMode;
	}

	public void setPhoneMode(String phoneMode) {
		this.phoneMode = phoneMode;
	}

	public String getPhoneOsVer() {
		return phoneOsVer;
	}

	public void setPhoneOsVer(String phoneOsVer) {
		this.phoneOsVer = phoneOsVer;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}
}
