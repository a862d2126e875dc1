package com.welvivel.play.chat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.welvivel.play.OpenIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages of the friend-request system conversation.
 */
public class ContactSystemMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> contents = new ArrayList<String>();
		YWConversation conversation = OpenIM.mIMKit.getConversationService().getConversation(YWConversationType.Custom,
				conversationId());
		if (conversation != null) {
			for (YWMessage message : conversation.getMessages()) {
				contents.add(message.getContent());
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contents));
		setContentView(list);
	}

	protected String conversationId() {
		return IMMainActivity.SYSTEM_FRIEND_REQ_CONVERSATION;
	}
}
