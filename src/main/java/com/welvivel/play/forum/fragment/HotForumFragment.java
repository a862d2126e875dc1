/*
 * Shows the full forum list, with no category, in a RefreshListView fed page by page through
 * queryForums of the application's play service. init wires the adapter and this fragment as the
 * refresh listener and schedules a first refresh only while mData is empty. onDownPullRefresh
 * loads page 1 and onLoadingMore loads page pageNo, each inside an AsyncTask that builds row maps
 * off the UI thread and merges them into mData in onPostExecute. A null response is passed over
 * without a message, and a failed or empty refresh keeps the rows already shown.
 */
package com.welvivel.play.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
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

public class HotForumFragment extends Fragment implements OnRefreshListener {

	private Activity activity;
	private View baseView;
	private RefreshListView lv;
	ForumAdapater adapter;
	PlayApplication app;
	/**
	 * Belongs to the fragment instance, so it outlasts a rebuilt view; init then rebinds the
	 * existing rows instead of fetching again.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page for onLoadingMore. A non-empty refresh sets it to 2 and each non-empty load-more
	 * adds one; both writes happen in doInBackground.
	 */
	private int pageNo = 1;
	Handler mHandler = new Handler();
	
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
	
	public void init(){
		
		app = (PlayApplication) getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		
		adapter = new ForumAdapater(activity, mData, R.layout.listview_forum_item, true, this.getClass().getName());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Only an empty list triggers the automatic first load. A returning view that already has
		// rows waits for the user to pull.
		if(mData.isEmpty()){
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// Calls refersh on the list before starting the load; that load ends in
					// onPostExecute with hideHeaderView.
					lv.refersh();
					HotForumFragment.this.onDownPullRefresh();
				}
			},100);
		}
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent(HotForumFragment.this.getActivity(),HotForumActivity.class);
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
	 * Safe to call from doInBackground, since the toast is shown from a Runnable posted to
	 * mHandler.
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

			// Never null: after a failure it stays empty, so onPostExecute appends nothing but
			// still notifies and hides the footer.
			private List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {

				QueryForumResp resp = app.getPlayService().queryForums(0,pageNo);
				
				// A null response matches neither branch, so the load ends silently with pageNo
				// unchanged.
				if(resp != null && resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					List<Forum> top = resp.getForums();
					if (top != null && (!top.isEmpty())) {
				
						for (Forum t : top) {

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("title", t.getTitle());
								// Always appends "...": an 18-character info becomes its first 15
								// characters plus "...", and a short one stays whole plus "...".
								map.put("info", (t.getInfo().length() > 15 ? t.getInfo().subSequence(0, 15) : t.getInfo()) + "...");
								map.put("other", t.getFocusCount() + "/" + t.getReplyCount());
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								moreData.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						HotForumFragment.this.pageNo = HotForumFragment.this.pageNo + 1;		
					} else {
						// Only the first page reports emptiness; an empty later page stays silent
						// and leaves pageNo as it is.
						if(HotForumFragment.this.pageNo == 1){
							showMessage("暂无数据");
						}
					}
				}else if(resp != null){
					showMessage(resp.getErrorDescr());
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				mData.addAll(moreData);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {

			private List<Map<String, Object>> refershData = null;
			
			@Override
			protected Void doInBackground(Void... params) {

				// page is fixed at 1, so a successful but empty response always shows the no-data
				// message.
				int page = 1;
				refershData = new ArrayList<Map<String, Object>>();
				
				QueryForumResp resp = app.getPlayService().queryForums(0,page);
				
				if(resp != null && resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					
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
								refershData.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						// Set to 2 on the background thread, before the rows reach mData in
						// onPostExecute.
						HotForumFragment.this.pageNo = page + 1;		
					} else {
						if(page == 1){
							showMessage("暂无数据");
						}
					}
				}else if(resp != null){
					showMessage(resp.getErrorDescr());
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				// Only a non-empty result replaces the list. An empty success, a failure or a null
				// response leaves the old rows and pageNo in place.
				if(refershData != null && (!refershData.isEmpty())){
					Log.e("ForumFragment", "HotForumFragment.onDownPullRefresh()."+ refershData.size());
					mData.clear();
					mData.addAll(refershData);
					adapter.notifyDataSetChanged();
				}
				lv.hideHeaderView();
			}
		}.execute();
	}
}
