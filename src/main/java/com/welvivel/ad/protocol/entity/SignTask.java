package com.welvivel.ad.protocol.entity;

import java.io.Serializable;

/**
 * A sign-in task of an app: on day startDay, use the app for minute minutes. remainTime is
 * the number of minutes until it opens; status holds a SignStatus code.
 */
public class SignTask implements Serializable {

	private static final long serialVersionUID = -6390612440617402235L;

	private int startDay;
	private long remainTime;
	private int minute;
	private int rewardPoint;
	private int status;

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
