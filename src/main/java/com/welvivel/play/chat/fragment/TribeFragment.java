package com.welvivel.play.chat.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.welvivel.guess.protocol.entity.SynTribeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SynTribeListener;
import com.welvivel.play.OpenIM;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.chat.fragment.tribe.SearchTribeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tribe tab of the chat screen: the tribes the customer belongs to, kept in tribeList by id
 * (SearchTribeActivity leaves those out of its results), a row that searches for others, and the
 * title's "创建群", which creates a tribe in the chat kit and reports it to the server (synTribe)
 * so that other customers find it.
 */
public class TribeFragment extends Fragment implements SynTribeListener {

	public static Map<Long, YWTribe> tribeList = new LinkedHashMap<Long, YWTribe>();

	private final List<YWTribe> tribes = new ArrayList<YWTribe>();
	private ArrayAdapter<String> adapter;
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tribe, container, false);
		((TextView) view.findViewById(R.id.title_middle)).setText("群");
		TextView create = (TextView) view.findViewById(R.id.title_right);
		create.setText("创建群");
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateDialog();
			}
		});
		view.findViewById(R.id.tv_search_tribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchTribeActivity.class));
			}
		});
		ListView list = (ListView) view.findViewById(R.id.lv_tribe);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(OpenIM.mIMKit.getTribeChattingActivityIntent(tribes.get(position).getTribeId()));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		tribes.clear();
		tribes.addAll(OpenIM.mIMKit.getTribeService().getAllTribes());
		tribeList.clear();
		adapter.clear();
		for (YWTribe tribe : tribes) {
			tribeList.put(tribe.getTribeId(), tribe);
			adapter.add(tribe.getTribeName());
		}
	}

	/** Asks for the name (required) and the notice of a new tribe. */
	private void showCreateDialog() {
		final View form = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_tribe, null);
		new AlertDialog.Builder(getActivity()).setTitle("创建群").setView(form)
				.setPositiveButton("创建", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = ((EditText) form.findViewById(R.id.et_tribe_name)).getText().toString().trim();
						String notice = ((EditText) form.findViewById(R.id.et_tribe_notice)).getText().toString().trim();
						if (name.equals("")) {
							Notification.showToastMsg(getActivity(), "请输入群名称");
							return;
						}
						createTribe(name, notice);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void createTribe(String name, String notice) {
		OpenIM.mIMKit.getTribeService().createTribe(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				final YWTribe tribe = (YWTribe) result[0];
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
				PlayApplication.getInstance().getPlayService().synTribe(String.valueOf(tribe.getTribeId()),
						tribe.getTribeName(), tribe.getTribeNotice(), 0, TribeFragment.this);
			}

			@Override
			public void onError(int code, final String info) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							Notification.showToastMsg(getActivity(), info);
						}
					}
				});
			}

			@Override
			public void onProgress(int progress) {
			}
		}, name, notice);
	}

	@Override
	public void synResult(final SynTribeResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode()) && getActivity() != null) {
					Notification.showToastMsg(getActivity(), resp.getErrorDescr());
				}
			}
		});
	}
}
