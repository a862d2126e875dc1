package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GroupRed;
import java.util.ArrayList;
import java.util.List;

public class QuerySendRecordResp extends Response {

	private static final long serialVersionUID = -2993343620841414833L;

	private List<GroupRed> groupReds = new ArrayList<GroupRed>();
	private String shareTitle;
	private String shareImage;

	public List<GroupRed> getGroupReds() {
		return groupReds;
	}

	public void setGroupReds(List<GroupRed> groupReds) {
		this.groupReds = groupReds;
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
}
