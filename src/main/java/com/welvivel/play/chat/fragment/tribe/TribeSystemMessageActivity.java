package com.welvivel.play.chat.fragment.tribe;

import com.welvivel.play.chat.fragment.ContactSystemMessageActivity;
import com.welvivel.play.chat.fragment.IMMainActivity;

/**
 * Lists the messages of the tribe system conversation.
 */
public class TribeSystemMessageActivity extends ContactSystemMessageActivity {

	@Override
	protected String conversationId() {
		return IMMainActivity.SYSTEM_TRIBE_CONVERSATION;
	}

	@Override
	protected String title() {
		return "群系统消息";
	}
}
