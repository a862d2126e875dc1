package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * An image of a goods item.
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 4327071884629581156L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
