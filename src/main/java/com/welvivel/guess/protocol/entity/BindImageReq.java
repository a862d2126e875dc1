package com.welvivel.guess.protocol.entity;

import java.util.List;

/**
 * Binds uploaded images to a post or reply.
 */
public class BindImageReq extends Request {

	private static final long serialVersionUID = -3687648519767707509L;

	private Long resourceId;
	private int resourceType;
	private List<String> resourceUrls;

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public List<String> getResourceUrls() {
		return resourceUrls;
	}

	public void setResourceUrls(List<String> resourceUrls) {
		this.resourceUrls = resourceUrls;
	}
}
