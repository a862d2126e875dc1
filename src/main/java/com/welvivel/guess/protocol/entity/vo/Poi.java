package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A place near a location.
 */
public class Poi implements Serializable {

	private static final long serialVersionUID = 148140683379122008L;

	private String addr;
	private Integer distance;
	private String tag;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
