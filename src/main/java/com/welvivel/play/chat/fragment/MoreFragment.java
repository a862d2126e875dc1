package com.welvivel.play.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvivel.play.MyStoreActivity;
import com.welvivel.play.PayHelpActivity;
import com.welvivel.play.SuggestionActivity;
import com.welvivel.play.chat.fragment.tribe.TribeSystemMessageActivity;

/**
 * The more tab of the chat screen: it opens the friend-request and tribe system messages, the
 * store, the help pages and the suggestion screen.
 */
public class MoreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		add(layout, "好友请求", ContactSystemMessageActivity.class);
		add(layout, "群系统消息", TribeSystemMessageActivity.class);
		add(layout, "我的小店", MyStoreActivity.class);
		add(layout, "玩法帮助", PayHelpActivity.class);
		add(layout, "意见反馈", SuggestionActivity.class);
		return layout;
	}

	private void add(LinearLayout layout, String text, final Class<?> screen) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
		layout.addView(button);
	}
}
