// Stand-in for a conversation of the OpenIM chat SDK.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

	private final YWConversationType type;
	private final String conversationId;
	private final Object body;
	final List<YWMessage> messages = new ArrayList<YWMessage>();
	int unreadCount;

	YWConversation(YWConversationType type, String conversationId) {
		this.type = type;
		this.conversationId = conversationId;
		this.body = type == YWConversationType.Custom ? new YWCustomConversationBody(conversationId) : null;
	}

	public YWConversationType getConversationType() {
		return type;
	}

	public String getConversationId() {
		return conversationId;
	}

	/** A YWCustomConversationBody for Custom conversations, null for the others. */
	public Object getConversationBody() {
		return body;
	}

	/** The content of the newest message, or "" when there is none. */
	public String getLatestContent() {
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent();
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	/** The messages, oldest first. */
	public List<YWMessage> getMessages() {
		return new ArrayList<YWMessage>(messages);
	}
}
