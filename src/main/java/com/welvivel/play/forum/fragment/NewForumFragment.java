/*
 * Shows a pull-to-refresh list of forums fetched page by page from the application's play service.
 * onDownPullRefresh reloads page 1 on a background AsyncTask and replaces mData, while
 * onLoadingMore requests the page held in pageNo and appends to it; both turn each Forum into a
 * map of display fields that ForumAdapater renders. pageNo is the state shared between them: a
 * refresh that returns forums sets it to 2, and each load-more that returns forums advances it by
 * one. Errors and an empty first page are reported through showMessage, which posts a Toast to the
 * main thread.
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

public class NewForumFragment extends Fragment implements OnRefreshListener{
	private View baseView;

	private Activity activity;
	/**
	 * Backing list shared with the adapter; it is only changed in onPostExecute on the main
	 * thread, each time followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	ForumAdapater adapter;
	PlayApplication app;
	/**
	 * Next page onLoadingMore will request; starts at 1 and is reset by onDownPullRefresh.
	 */
	private int pageNo=1;
	private RefreshListView lv;
	/**
	 * Created with the fragment, so Runnables posted from background tasks run on that thread.
	 */
	Handler mHandler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("NewForumFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("NewForumFragment onCreate");
		 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		baseView = inflater.inflate(R.layout.fragment_forum_hot, container, false);
		Log.e("ForumFragment","NewForumFragment.onCreateView()2");
		activity = getActivity();
		init();
		return baseView;
	}
 
	public void init() {

		app = (PlayApplication) getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		adapter = new ForumAdapater(activity,mData, R.layout.listview_forum_item, 
				true, this.getClass().getName());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// The automatic first load runs only while nothing has been loaded, so a recreated view
		// keeps the rows it already has; lv.refersh shows the refresh state 100 ms later, then the
		// refresh starts.
		if (mData.isEmpty()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv.refersh();
					onDownPullRefresh();
				}
			}, 100);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),HotForumActivity.class);
				// position 0 is the list header
				Forum f=(Forum) mData.get(position-1).get("forum");
				Bundle b=new Bundle();
				b.putSerializable("forum", f);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	/**
	 * Called from doInBackground, so the Toast is posted through mHandler instead of being shown
	 * from the worker thread.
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
		new AsyncTask<Void, Void, Void>() {
			// Filled on the background thread and handed to onPostExecute; it stays empty on an
			// error, so nothing is appended but the footer is still hidden.
			List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();
			@Override
			protected Void doInBackground(Void... params) {
				QueryForumResp resp=app.getPlayService().queryForums(
						1,pageNo);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
					return null;
				} else {
					List<Forum> top = resp.getForums();
					if (top != null && !top.isEmpty()) {
						for (Forum t:top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try{
								String foucusCount=t.getFocusCount()+"";
								// Counts are shortened by truncation, not rounding: 1234 gives
								// 1234/1000=1 and 1234%1000/100=2, so "1.2K"; 56789 gives 5 and
								// 6789/1000=6, so "5.6W"; below 1000 the plain number is kept.
								if(t.getFocusCount()>=1000&&t.getFocusCount()<10000){
									foucusCount=t.getFocusCount()/1000+"."+(t.getFocusCount()%1000/100)+"K";
								}else if(t.getFocusCount()>=10000){
									foucusCount=t.getFocusCount()/10000+"."+(t.getFocusCount()%10000/1000)+"W";
								}

								map.put("title", t.getTitle());
								map.put("info", t.getInfo());
								map.put("other", foucusCount+"/"+t.getReplyCount());
								// A forum whose fields throw here, for example when getCustomer
								// returns null, is skipped by the catch while the rest of the page
								// still loads.
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								moreData.add(map);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
						// The page number only advances when the page returned forums, so an empty
						// page is requested again on the next load-more.
						pageNo=pageNo+1;
					}else{
						// An empty result on page 1 means there are no forums at all, which is the
						// only empty case reported to the user.
						if(pageNo==1){
							showMessage("暂无数据");
						}
					}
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
				List<Map<String, Object>> refershData=null;
				@Override
				protected Void doInBackground(Void... params) {
					Log.e("ForumFragment","NewForumFragment.onDownPullRefresh()");
					// A refresh always starts over from the first page, whatever pageNo holds.
					int page=1;
					refershData = new ArrayList<Map<String, Object>>();
					QueryForumResp resp=app.getPlayService().queryForums(
							1,page);
					if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
						showMessage(resp.getErrorDescr());
						return null;
					} else {
						List<Forum> top = resp.getForums();
						if (top != null && !top.isEmpty()) {
							for (Forum t:top) {
								Map<String, Object> map = new HashMap<String, Object>();
								try{
									map.put("title", t.getTitle());
									map.put("info", t.getInfo());
									String foucusCount=t.getFocusCount()+"";
									if(t.getFocusCount()>=1000&&t.getFocusCount()<10000){
										foucusCount=t.getFocusCount()/1000+"."+(t.getFocusCount()%1000/100)+"K";
									}else if(t.getFocusCount()>=10000){
										foucusCount=t.getFocusCount()/10000+"."+(t.getFocusCount()%10000/1000)+"W";
									}
									map.put("other", foucusCount+"/"+t.getReplyCount());
									map.put("img", t.getCustomer().getHeadImg());
									map.put("forum", t);
									refershData.add(map);
								}catch(Exception ex){
									ex.printStackTrace();
								}
							}
							// After a refresh that returned forums, the next load-more asks for
							// page 2.
							pageNo=page+1;
						}else{
							if(page==1){
								showMessage("暂无数据");
							}
						}
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					// The current list is replaced only when the refresh produced rows, so a
					// failed or empty refresh leaves the old rows visible; the header is hidden in
					// every case.
					if (refershData != null && !refershData.isEmpty()) {
						Log.e("ForumFragment","NewForumFragment.onDownPullRefresh()."+refershData.size());
						mData.clear();
						mData.addAll(refershData);
						adapter.notifyDataSetChanged();
					}
					lv.hideHeaderView();
				}
			}.execute();
	}

}
