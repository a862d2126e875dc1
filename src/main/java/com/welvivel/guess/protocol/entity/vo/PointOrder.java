package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A deposit record. point in fen.
 */
public class PointOrder implements Serializable {

	private static final long serialVersionUID = -1137388675798953311L;

	private String taskName;
	private long point;
	private String provider;
	private String orderTime;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public long getPoint() {
		return point;
	}

	public void setPoint(long point) {
		this.point = point;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
