package com.welvivel.play.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.welvivel.play.OpenIM;
import com.welvivel.play.chat.fragment.tribe.SearchTribeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tribe tab of the chat screen: the tribes the customer belongs to, kept in tribeList by id
 * (SearchTribeActivity leaves those out of its results), and a button that searches for others.
 */
public class TribeFragment extends Fragment {

	public static Map<Long, YWTribe> tribeList = new LinkedHashMap<Long, YWTribe>();

	private final List<YWTribe> tribes = new ArrayList<YWTribe>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		Button search = new Button(getActivity());
		search.setText("查找群");
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchTribeActivity.class));
			}
		});
		layout.addView(search);
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(OpenIM.mIMKit.getTribeChattingActivityIntent(tribes.get(position).getTribeId()));
			}
		});
		layout.addView(list);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		tribes.clear();
		tribes.addAll(OpenIM.mIMKit.getTribeService().getAllTribes());
		tribeList.clear();
		adapter.clear();
		for (YWTribe tribe : tribes) {
			tribeList.put(tribe.getTribeId(), tribe);
			adapter.add(tribe.getTribeName());
		}
	}
}
