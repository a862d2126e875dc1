/*
 * Shows hot issue goods in a grid, loading them a page at a time from the play service on a
 * background task and appending them to mData, the same list the grid adapter reads. The first
 * page loads when the view is first inflated. Pull-down clears the list and reloads from page one,
 * and pull-up fetches the next page. After a first-page load, a handler ticks once per second to
 * count down each item's remaining time, and onDestroy stops it.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;

import java.util.ArrayList;
import java.util.List;

public class HotIssueFragment1 extends RefershFragment {
	public static String TAG = "DUOBAO";
	PlayApplication app;
	private View baseView ;
	private GridOpenAdapter gridAdapter;
	private DuoBaoGridView mPullRefreshListView;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();
	Handler mHandler = new Handler();
	/**
	 * Next page to request; it advances only after a non-empty page arrives, so a failed or empty
	 * page is asked for again on the next pull-up.
	 */
	private int pageNo = 1; // 默认第一页
	/**
	 * Stays -1 unless setCategory supplies a category, and is passed unchanged to queryIssue.
	 */
	private long categoryId = -1L;
	Category category;
	/**
	 * Holds the first countdown task's handler so that onDestroy can cancel its pending ticks.
	 */
	private Handler countdownHandler;
	
	public void setCategory(Category c){
		this.category = c;
		if(null!=category){
			categoryId = category.getId();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "HotIssueFragment1 onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "HotIssueFragment1 onCreate");
		app = (PlayApplication) getActivity().getApplication();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null!=countdownHandler)
			countdownHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "HotIssueFragment1 onCreateView");
		// The view is kept for the fragment's life, so the initial load runs once; on later calls
		// it is detached from its old parent before being returned.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.fragment_duobao_progess1, container, false);
			

			mPullRefreshListView = (DuoBaoGridView)baseView.findViewById(R.id.gview);
			Log.e(TAG, "HotIssueFragment1 onCreateView mData.size "+mData.size());
			gridAdapter = new GridOpenAdapter(getActivity(), mData , R.layout.gridview_duobao_open);
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int posion,
						long arg3) {
					Log.e(TAG, "click posion="+posion);
					Intent intent= new Intent(getActivity(), IssueGoodsActivity.class);
					// The position indexes mData directly, so it matches the adapter only while
					// both see the same list.
					IssueGoods goods = mData.get(posion);
					intent.putExtra("goods", goods);
					startActivity(intent);
				}
				
			});
			
			new GetDataTask().execute();
		} else {
			// 先判断是否已经添加到其他父视图了
			ViewGroup parent = (ViewGroup) baseView.getParent();
			if (parent != null) {
				parent.removeView(baseView);
			}
		}
		return baseView;
	}

	public void showMessage(final String msg) {
			// Posted to the main-thread handler because doInBackground calls this from a worker
			// thread.
			mHandler.post(new Runnable() {
	
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
	
			});
	}

	// 上拉加载 和下拉刷新后的回调方法
	@Override
	public void onPullDownToRefresh(PullToRefreshScrollView refreshView) {
		// A refresh starts again from page one on an empty list; the running countdown is kept
		// because countdownHandler is already set.
		pageNo = 1;
		mData.clear();
		new GetDataTask(refreshView).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshScrollView refreshView) {
		new GetDataTask(refreshView).execute();
	}
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		PullToRefreshScrollView mPullRefreshScrollView;
		List<IssueGoods> loaded;
		boolean startCountdown;

		public GetDataTask(PullToRefreshScrollView mPullRefreshScrollView) {
			this.mPullRefreshScrollView = mPullRefreshScrollView;
		}

		public GetDataTask() {
			
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and only fills the task's fields; mData is changed later,
			// in onPostExecute.
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(categoryId,QueryIssueGoodsReq.HOT,pageNo);
			if(null==resp||!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
				if(null!=resp)
					showMessage(resp.getErrorDescr());
			}else{
				List<IssueGoods> issueGoodsList = resp.getIssues();
				if(null!=issueGoodsList&&!issueGoodsList.isEmpty()){
					// Items are added to the list on the UI thread in onPostExecute.
					loaded = issueGoodsList;
					// For example, with pageNo 1 the countdown is requested and pageNo becomes 2,
					// so the next pull-up asks for page 2 without a new countdown.
					startCountdown = pageNo==1;
					pageNo++;	
				}
			}
			
			return null;
		}

		// 每秒递减剩余时间，移除已到期的商品
		private Handler timeHandler=new Handler(){
       	 public void handleMessage(Message msg) { 
       		 for(int i=0 ;i < mData.size();i++){
       			 // After a removal, i-- makes the element that shifted into slot i be checked
       			 // next. With times 500 and 3000, the 500 item is removed and the 3000 item
       			 // becomes 2000.
       			 if(mData.get(i).getRemainingTime()<1000){
       				mData.remove(i);
       				i--;
       			 }else{
       				mData.get(i).setRemainingTime(mData.get(i).getRemainingTime()-1000);
       			 }
       		 }
       		gridAdapter.notifyDataSetChanged();
       		// Reschedules itself, so ticks continue until onDestroy removes them.
       		timeHandler.sendEmptyMessageDelayed(0, 1000L);
       	 }
       };
		
		@Override
		protected void onPostExecute(String result) {
			if(null!=loaded)
				mData.addAll(loaded);
			// Only one countdown runs for the fragment.
			if(startCountdown&&null==countdownHandler){
				countdownHandler=timeHandler;
				timeHandler.sendEmptyMessageDelayed(0, 1000L);
			}
			
			// The adapter is set after every load, so the grid has it even after the first,
			// pull-free load.
			mPullRefreshListView.setAdapter(gridAdapter);
			
			gridAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			if(null!=mPullRefreshScrollView)
				mPullRefreshScrollView.onRefreshComplete();
		}
	}

}
