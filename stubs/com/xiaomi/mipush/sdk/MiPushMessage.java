// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage).
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message. The setters and the live extra map let a test build what the push service
 * would deliver.
 */
public class MiPushMessage {

	private String content;
	private String topic;
	private String alias;
	private int passThrough;
	private boolean notified;
	private final Map<String, String> extra = new HashMap<String, String>();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** 1 for a pass-through message, 0 for a notification. */
	public int getPassThrough() {
		return passThrough;
	}

	public void setPassThrough(int passThrough) {
		this.passThrough = passThrough;
	}

	/** Whether the message was shown as a notification. */
	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias
				+ ", passThrough=" + passThrough + ", notified=" + notified + ", extra=" + extra + "}";
	}
}
