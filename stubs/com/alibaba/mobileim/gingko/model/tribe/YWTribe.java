// Stand-in for a tribe (chat group) of the OpenIM chat SDK.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

	private final long tribeId;
	private final String tribeName;
	private final String tribeNotice;
	private final String tribeIcon;
	private YWTribeRole tribeRole;

	public YWTribe(long tribeId, String tribeName, String tribeNotice, String tribeIcon) {
		this.tribeId = tribeId;
		this.tribeName = tribeName;
		this.tribeNotice = tribeNotice;
		this.tribeIcon = tribeIcon;
	}

	public long getTribeId() {
		return tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public String getTribeNotice() {
		return tribeNotice;
	}

	public String getTribeIcon() {
		return tribeIcon;
	}

	/** The user's role, or null while the user is not in the tribe. */
	public YWTribeRole getTribeRole() {
		return tribeRole;
	}

	public void setTribeRole(YWTribeRole tribeRole) {
		this.tribeRole = tribeRole;
	}
}
