package com.welvivel.guess.protocol.enums;

/**
 * State of a forum post with its display name.
 */
public enum ForumStatus {
	UNAUDIT(0, "待审核"),
	NORMAL(1, "正常"),
	AUDIT_NOT_PASS(2, "审核未通过"),
	DELETE(3, "已删除");

	private int status;
	private String name;

	private ForumStatus(int status, String name) {
		this.status = status;
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the constant with this status code, or null when none matches.
	 */
	public static ForumStatus get(int status) {
		for (ForumStatus s : values()) {
			if (s.status == status) {
				return s;
			}
		}
		return null;
	}
}
