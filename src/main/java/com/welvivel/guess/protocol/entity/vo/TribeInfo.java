package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A chat tribe found by a search.
 */
public class TribeInfo implements Serializable {

	private static final long serialVersionUID = -566500599628620795L;

	private String tribeId;
	private String tribeName;

	public String getTribeId() {
		return tribeId;
	}

	public void setTribeId(String tribeId) {
		this.tribeId = tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}
}
