/*
 * Lists the forums of one ForumCategory, paging through queryForumByCategory with 1 as the second
 * argument, where HotForumCategoryFragment passes 0. init binds the adapter to mData, registers
 * the fragment as the refresh listener and posts a first refresh. Each refresh or load-more runs
 * the service call in an AsyncTask, builds row maps in the background and merges them into mData
 * in onPostExecute. pageNo tracks the next page: a refresh sets it inside doInBackground, and a
 * non-empty load-more raises it by one.
 */
package com.welvivel.play.forum.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.HotForumActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.adpater.ForumAdapater;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NewForumCategoryFragment extends Fragment implements OnRefreshListener {

	private Activity activity;
	private View baseView;
	private RefreshListView lv;
	ForumAdapater adapter;
	PlayApplication app;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Starts at 1. A refresh sets it to 2 after a non-empty first page or back to 1 after an empty
	 * one, and onLoadingMore requests it and then adds one.
	 */
	private int pageNo = 1;
	Handler mHandler = new Handler();
	
	/**
	 * Stays null when the no-argument constructor is used; both loads check it before calling the
	 * service.
	 */
	private ForumCategory category;
	
	/**
	 * Kept for framework recreation. category stays null here, and both loads then return
	 * without a request.
	 */
	public NewForumCategoryFragment() {
		
	}
	public NewForumCategoryFragment(ForumCategory category) {
		this.category = category;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("HotForumFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("HotForumFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("HotForumFragment onCreateView");
		baseView = inflater.inflate(R.layout.fragment_forum_hot, container, false);
		activity = getActivity();
		init();
		return baseView;
	}
	
	/**
	 * Called from onCreateView once baseView exists, since refresh_view is looked up inside it.
	 */
	public void init(){
		
		app = (PlayApplication) getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		
		adapter = new ForumAdapater(activity, mData, R.layout.listview_forum_item, true, this.getClass().getName());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Posting delays the first refresh by 100 ms, until after onCreateView has returned.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				NewForumCategoryFragment.this.onDownPullRefresh();
			}
		},100);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent(NewForumCategoryFragment.this.getActivity(),HotForumActivity.class);
				// position is shifted by one for the list header
				Forum f = (Forum) mData.get(position - 1).get("forum");
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", f);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Usable from background threads: the toast runs in a Runnable on mHandler with the activity
	 * captured in onCreateView.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		
		new AsyncTask<Void, Void, Void>(){
			// Collected off the UI thread and only merged into mData in onPostExecute.
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				if (category == null) {
					return null;
				}

				// Reads pageNo at the moment the task runs in the background.
				QueryForumResp resp = app.getPlayService().queryForumByCategory(category.getId(),1,pageNo);
				
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				}else{
					List<Forum> top = resp.getForums();
					if (top != null && (!top.isEmpty())) {
				
						for (Forum t : top) {

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("title", t.getTitle());
								// Always appends "...": a 25-character info becomes its first 15
								// characters plus "...", and a 9-character info stays whole plus
								// "...".
								map.put("info", (t.getInfo().length() > 15 ? t.getInfo().subSequence(0, 15) : t.getInfo()) + "...");
								// For example, 40 focuses and 7 replies give "40/7".
								map.put("other", t.getFocusCount() + "/" + t.getReplyCount());
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						// Raised only after a non-empty page; an empty page leaves it, so the next
						// load-more asks for the same page.
						NewForumCategoryFragment.this.pageNo = NewForumCategoryFragment.this.pageNo + 1;		
					} else {
						// Shows one message for an empty first page and another for an empty later
						// page.
						if(NewForumCategoryFragment.this.pageNo == 1){
							showMessage("暂无数据");
						}else{
							showMessage("没更多数据了");
						}
					}
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Rows built in doInBackground are added to mData here, on the UI thread, before
				// the notification.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Stays null when category is null or the service reports an error, so onPostExecute
			// then keeps the current rows.
			private List<Map<String, Object>> rows;
			@Override
			protected Void doInBackground(Void... params) {

				if (category == null) {
					return null;
				}
				// Requests the first page; on success its rows replace mData and pageNo is reset.
				QueryForumResp resp = app.getPlayService().queryForumByCategory(category.getId(),1,1);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				}else{
					// Created on any success, so an empty first page still clears mData in
					// onPostExecute.
					rows = new ArrayList<Map<String, Object>>();
					List<Forum> top = resp.getForums();
					if (top != null && (!top.isEmpty())) {
				
						for (Forum t : top) {

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("title", t.getTitle());
								map.put("info", (t.getInfo().length() > 15 ? t.getInfo().subSequence(0, 15) : t.getInfo()) + "...");
								map.put("other", t.getFocusCount() + "/" + t.getReplyCount());
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						// Written on the background thread, before the rows reach mData.
						NewForumCategoryFragment.this.pageNo = 2;
					} else {
						// Because pageNo is 1 by the time of the test below, an empty first page
						// always shows the no-data message.
						NewForumCategoryFragment.this.pageNo = 1;
						if(NewForumCategoryFragment.this.pageNo == 1){
							showMessage("暂无数据");
						}else{
							showMessage("没更多数据了");
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (rows != null) {
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();
				// Hides the header on every outcome, including a null category or a failed
				// request.
				lv.hideHeaderView();
			}
		}.execute();
	}
}
