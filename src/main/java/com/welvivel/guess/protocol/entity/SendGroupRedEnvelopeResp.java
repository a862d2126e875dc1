package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GroupRed;

public class SendGroupRedEnvelopeResp extends Response {

	private static final long serialVersionUID = -1456837872766891387L;

	private GroupRed groupRed;
	private String shareTitle;
	private String shareImage;
	private String shareUrl;

	public GroupRed getGroupRed() {
		return groupRed;
	}

	public void setGroupRed(GroupRed groupRed) {
		this.groupRed = groupRed;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
