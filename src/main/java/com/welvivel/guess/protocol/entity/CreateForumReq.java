/*
 * Request carrying a forum title, content and category id, on top of the inherited Request fields
 * that HttpClientHandler.post fills in before sending.
 */
package com.welvivel.guess.protocol.entity;

public class CreateForumReq extends Request {

	
	private static final long serialVersionUID = 4529236080177971430L;
	
	private String forumTitle;	//论坛标题
	private String forumInfo;  	//论坛内容
	/**
	 * Primitive long, so a request that never sets it sends 0.
	 */
	private long categoryId;	//论坛分类（状态）Id

	public String getForumTitle() {
		return forumTitle;
	}
	public void setForumTitle(String forumTitle) {
		this.forumTitle = forumTitle;
	}
	public String getForumInfo() {
		return forumInfo;
	}
	public void setForumInfo(String forumInfo) {
		this.forumInfo = forumInfo;
	}
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

}
