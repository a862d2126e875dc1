package com.welvivel.play.chat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.welvivel.play.OpenIM;
import com.welvivel.play.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages of the friend-request system conversation under the same title as its row
 * in the conversation list, newest first, and marks them read.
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
				contents.add(0, message.getContent());
			}
			OpenIM.mIMKit.getConversationService().markRead(conversation);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		View title = getLayoutInflater().inflate(R.layout.im_common_title, layout, false);
		((TextView) title.findViewById(R.id.title_middle)).setText(title());
		layout.addView(title);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contents));
		layout.addView(list);
		setContentView(layout);
	}

	protected String conversationId() {
		return IMMainActivity.SYSTEM_FRIEND_REQ_CONVERSATION;
	}

	protected String title() {
		return "联系人系统消息";
	}
}
