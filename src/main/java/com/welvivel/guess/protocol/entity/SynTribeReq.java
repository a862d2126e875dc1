/*
 * Request carrying a tribe id, name and notice text, plus an int status, as plain properties.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 创建群管理
 *
 */
public class SynTribeReq extends Request{

	
	private static final long serialVersionUID = -4308510422073683744L;

	private String tribeId;
	
	private String tribeName;
	
	private String tribeNotice;
	
	/**
	 * Primitive int, so tribeStatus reads 0 when never set, while the three String fields read
	 * null.
	 */
	private int tribeStatus;

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public String getTribeNotice() {
		return tribeNotice;
	}

	public void setTribeNotice(String tribeNotice) {
		this.tribeNotice = tribeNotice;
	}

	public String getTribeId() {
		return tribeId;
	}

	public void setTribeId(String tribeId) {
		this.tribeId = tribeId;
	}

	public int getTribeStatus() {
		return tribeStatus;
	}

	public void setTribeStatus(int tribeStatus) {
		this.tribeStatus = tribeStatus;
	}

	
	
	
}
