package com.welvivel.guess.protocol.entity;

/**
 * The signed-in user. auth 0 is a plain user, 1 may send on behalf of others, 2 also audits
 * posts.
 */
public class UpdateCustomerResp extends Response {

	private static final long serialVersionUID = -1543337328707513813L;

	private Long id;
	private String nickName;
	private String headImg;
	private int auth;
	private int memberLevel;
	private String invitCode;
	private String fillCode;
	private int relayNotify;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getInvitCode() {
		return invitCode;
	}

	public void setInvitCode(String invitCode) {
		this.invitCode = invitCode;
	}

	public String getFillCode() {
		return fillCode;
	}

	public void setFillCode(String fillCode) {
		this.fillCode = fillCode;
	}

	public int getRelayNotify() {
		return relayNotify;
	}

	public void setRelayNotify(int relayNotify) {
		this.relayNotify = relayNotify;
	}
}
