package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's profile as shown on the friend, teacher and shake screens.
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = -1068500955357727625L;

	private Long id;
	private String openId;
	private String imei;
	private String nickName;
	private String headImageUrl;
	private String gender;
	private String province;
	private String city;
	private String phoneModel;
	private String osVersion;
	private String signInfo;
	private String lat;
	private String lng;
	private int memberLevel;
	private int addFriend;
	private int shakeTotal;
	private int shakeToday;
	private Date lastShakeTime;
	private long totalAmount;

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

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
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

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public int getAddFriend() {
		return addFriend;
	}

	public void setAddFriend(int addFriend) {
		this.addFriend = addFriend;
	}

	public int getShakeTotal() {
		return shakeTotal;
	}

	public void setShakeTotal(int shakeTotal) {
		this.shakeTotal = shakeTotal;
	}

	public int getShakeToday() {
		return shakeToday;
	}

	public void setShakeToday(int shakeToday) {
		this.shakeToday = shakeToday;
	}

	public Date getLastShakeTime() {
		return lastShakeTime;
	}

	public void setLastShakeTime(Date lastShakeTime) {
		this.lastShakeTime = lastShakeTime;
	}

	public long getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}
}
