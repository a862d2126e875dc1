// Stand-in for the body of a custom conversation of the OpenIM chat SDK.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody {

	private final String identity;

	public YWCustomConversationBody(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}
}
