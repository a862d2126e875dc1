// Stand-in for a message of the OpenIM chat SDK.
package com.alibaba.mobileim.conversation;

public class YWMessage {

	private final String authorId;
	private final String content;

	YWMessage(String authorId, String content) {
		this.authorId = authorId;
		this.content = content;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getContent() {
		return content;
	}
}
