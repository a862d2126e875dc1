// Stand-in for the conversation list of the OpenIM chat SDK.
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, newest first, drawn through the bound IMConversationListUI (title,
 * search box, rows of its own types) and tapped through the bound IMConversationListOperation:
 * onItemClick first, onConversationItemClick when it returns false.
 */
public class ConversationListFragment extends Fragment implements Pointcut {

	private YWIMKit kit;
	private IMConversationListUI ui;
	private IMConversationListOperation operation;
	private YWContactHeadLoadHelper headLoadHelper;
	private final List<YWConversation> shown = new ArrayList<YWConversation>();
	private BaseAdapter adapter;
	private String filter = "";

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public static ConversationListFragment newInstance(YWIMKit kit) {
		ConversationListFragment fragment = new ConversationListFragment();
		fragment.setArguments(ChattingActivity.arguments(kit));
		return fragment;
	}

	@Override
	public YWIMKit getIMKit() {
		return kit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kit = ChattingActivity.kitOf(getArguments());
		ui = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, IMConversationListUI.class, this);
		operation = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperation.class, this);
		headLoadHelper = new YWContactHeadLoadHelper(kit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		if (!ui.needHideTitleView(this)) {
			View title = ui.getCustomConversationListTitle(this, context, inflater);
			root.addView(title != null ? title : ChattingActivity.titleView(context, "会话"),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (ui.enableSearchConversations(this)) {
			EditText search = new EditText(context);
			search.setHint("搜索");
			search.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					filter = s.toString();
					refresh();
				}
			});
			root.addView(search);
		}
		ListView list = new ListView(context);
		adapter = new Adapter(ui.getCustomItemViewTypeCount());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWConversation conversation = shown.get(position);
				kit.getConversationService().markRead(conversation);
				if (!operation.onItemClick(ConversationListFragment.this, conversation)) {
					operation.onConversationItemClick(ConversationListFragment.this, conversation);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		kit.getConversationService().addListener(refresher);
		refresh();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroyView() {
		kit.getConversationService().removeListener(refresher);
		super.onDestroyView();
	}

	private void refresh() {
		shown.clear();
		for (YWConversation c : kit.getConversationService().getConversationList()) {
			if (filter.length() == 0 || c.getLatestContent().contains(filter)
					|| ChattingActivity.showName(kit, c.getConversationType(), c.getConversationId()).contains(filter)) {
				shown.add(c);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** Type 0 is the kit's row, types 1 to n the custom row types 0 to n - 1. */
	private class Adapter extends BaseAdapter {

		private final int customTypes;

		Adapter(int customTypes) {
			this.customTypes = customTypes;
		}

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1 + customTypes;
		}

		@Override
		public int getItemViewType(int position) {
			int type = ui.getCustomItemViewType(shown.get(position));
			return type >= 0 && type < customTypes ? type + 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YWConversation conversation = shown.get(position);
			int type = getItemViewType(position);
			if (type > 0) {
				View view = ui.getCustomItemView(ConversationListFragment.this, conversation,
						convertView instanceof Row ? null : convertView, type - 1, headLoadHelper, parent);
				if (view != null) {
					return view;
				}
			}
			Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
			row.bind(conversation);
			return row;
		}
	}

	/** The kit's row: head, name, latest content and unread count. */
	private class Row extends LinearLayout {

		private final ImageView head;
		private final TextView name;
		private final TextView content;
		private final TextView unread;

		Row(Context context) {
			super(context);
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			head = new ImageView(context);
			addView(head, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			name = new TextView(context);
			content = new TextView(context);
			content.setSingleLine(true);
			texts.addView(name);
			texts.addView(content);
			addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			unread = new TextView(context);
			addView(unread);
		}

		void bind(final YWConversation conversation) {
			final YWConversationType type = conversation.getConversationType();
			final String id = conversation.getConversationId();
			headLoadHelper.setDefaultHeadView(head);
			headLoadHelper.setHeadView(head, conversation);
			name.setText(ChattingActivity.showName(kit, type, id));
			content.setText(conversation.getLatestContent());
			unread.setText(conversation.getUnreadCount() > 0 ? String.valueOf(conversation.getUnreadCount()) : "");
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IYWContactHeadClickListener listener = kit.getContactService().getContactHeadClickListener();
					if (listener == null) {
						return;
					}
					if (type == YWConversationType.P2P) {
						listener.onUserHeadClick(ConversationListFragment.this, conversation, id, kit.getAppKey(), true);
					} else if (type == YWConversationType.Tribe) {
						listener.onTribeHeadClick(ConversationListFragment.this, conversation, Long.parseLong(id));
					} else {
						listener.onCustomHeadClick(ConversationListFragment.this, conversation);
					}
				}
			});
		}
	}
}
