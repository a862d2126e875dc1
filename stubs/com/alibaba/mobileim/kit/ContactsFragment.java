// Stand-in for the contacts page of the OpenIM chat SDK.
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsOperation;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.alibaba.mobileim.contact.IYWDBContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts under the title of the bound IMContactsUI (the bound IMContactsOperation is
 * created with it); a tap opens the chatting page.
 */
public class ContactsFragment extends Fragment implements Pointcut {

	private YWIMKit kit;
	private IMContactsUI ui;
	private IMContactsOperation operation;
	private final List<IYWDBContact> contacts = new ArrayList<IYWDBContact>();
	private ArrayAdapter<String> adapter;

	public static ContactsFragment newInstance(YWIMKit kit) {
		ContactsFragment fragment = new ContactsFragment();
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
		ui = AdviceBinder.getAdvice(PointCutEnum.CONTACTS_UI_POINTCUT, IMContactsUI.class, this);
		operation = AdviceBinder.getAdvice(PointCutEnum.CONTACTS_OP_POINTCUT, IMContactsOperation.class, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		View title = ui.getCustomTitle(this, context, inflater);
		root.addView(title != null ? title : ChattingActivity.titleView(context, "联系人"),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IYWDBContact contact = contacts.get(position);
				startActivity(kit.getChattingActivityIntent(contact.getUserId(), contact.getAppKey()));
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		contacts.clear();
		contacts.addAll(kit.getContactService().getContactsFromCache());
		adapter.clear();
		for (IYWDBContact contact : contacts) {
			adapter.add(ChattingActivity.userName(kit, contact.getUserId()));
		}
	}
}
