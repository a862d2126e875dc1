// Stand-in for the chatting page of the OpenIM chat SDK.
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperation;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation's messages and an input line (the bound IMChattingPageUI and
 * IMChattingPageOperation are created with it). Tapping the title asks the app's profile
 * callback for a profile page; tapping another user's message reports a head click.
 */
public class ChattingFragment extends Fragment implements Pointcut {

	private YWIMKit kit;
	private YWConversationType type;
	private String conversationId;
	private IMChattingPageUI ui;
	private IMChattingPageOperation operation;
	private final List<YWMessage> messages = new ArrayList<YWMessage>();
	private ArrayAdapter<String> adapter;

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	public YWIMKit getIMKit() {
		return kit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kit = ChattingActivity.kitOf(getArguments());
		type = YWConversationType.valueOf(getArguments().getString(ChattingActivity.CONVERSATION_TYPE));
		conversationId = getArguments().getString(ChattingActivity.CONVERSATION_ID);
		ui = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class, this);
		operation = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, IMChattingPageOperation.class, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = ChattingActivity.titleView(context, ChattingActivity.showName(kit, type, conversationId));
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IYWCrossContactProfileCallback callback = kit.getContactService().getCrossContactProfileCallback();
				Intent intent = callback != null && type == YWConversationType.P2P
						? callback.onShowProfileActivity(conversationId, kit.getAppKey()) : null;
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		root.addView(title);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String authorId = messages.get(position).getAuthorId();
				IYWContactHeadClickListener listener = kit.getContactService().getContactHeadClickListener();
				if (listener != null && !authorId.equals(kit.getUserId())) {
					YWConversation conversation = kit.getConversationService().getConversation(type, conversationId);
					listener.onUserHeadClick(ChattingFragment.this, conversation, authorId, kit.getAppKey(), false);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(context);
		final EditText input = new EditText(context);
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (text.trim().length() > 0) {
					input.setText("");
					kit.getConversationService().sendMessage(type, conversationId, text);
				}
			}
		});
		bar.addView(send);
		root.addView(bar);
		kit.getConversationService().addListener(refresher);
		refresh();
		return root;
	}

	@Override
	public void onDestroyView() {
		kit.getConversationService().removeListener(refresher);
		super.onDestroyView();
	}

	/** Shows the messages and marks them read while the page is open. */
	private void refresh() {
		YWConversation conversation = kit.getConversationService().getConversation(type, conversationId);
		messages.clear();
		adapter.clear();
		if (conversation != null) {
			messages.addAll(conversation.getMessages());
			for (YWMessage m : messages) {
				adapter.add((m.getAuthorId().equals(kit.getUserId()) ? "我" : ChattingActivity.userName(kit, m.getAuthorId()))
						+ ": " + m.getContent());
			}
			kit.getConversationService().markRead(conversation);
		}
	}
}
