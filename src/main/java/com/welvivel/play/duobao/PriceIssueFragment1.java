/*
 * Lists PRICE issue goods for one category in a DuoBaoListView, with refreshing driven from
 * outside through the RefreshListener callbacks, each of which passes the PullToRefreshScrollView
 * to complete. The root view is inflated once and kept in baseView, so a recreated view reuses the
 * same list, adapter and rows, and the first load runs only on the first inflation. Pull-down
 * empties mData and resets pageNo before loading page 1, while pull-up appends the next page.
 * GetDataTask queries in the background and adds the rows in onPostExecute.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

public class PriceIssueFragment1 extends RefershFragment  {
	private DuoBaoListView mPullRefreshListView;
	private FinishedOpenAdapter gridAdapter;
	public static String TAG = "DUOBAO";
	PlayApplication app;
	Category category;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();
	Handler mHandler = new Handler();

	/**
	 * Next page to ask for; moved up by one after each successful answer that has rows.
	 */
	private int pageNo = 1;
	/**
	 * Stays -1 until setCategory receives a non-null category.
	 */
	private long categoryId = -1;

	public void setCategory(Category category) {
		this.category = category;
		if (category != null) {
			categoryId = category.getId();
		}

		
	}

	private View baseView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "PriceIssueFragment1 onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "PriceIssueFragment1 onCreate");
		app = (PlayApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "PriceIssueFragment1 onCreateView");
		// Inflation, wiring and the first load happen only once; later calls return the cached
		// view.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.fragment_duobao_history1,
					container, false);
			mPullRefreshListView = (DuoBaoListView) baseView.findViewById(R.id.gview);

			gridAdapter = new FinishedOpenAdapter(getActivity(), mData,
					R.layout.gridview_duobao_end);
			
			
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					Log.e(TAG, "click posion=" + position);

					Intent i = new Intent(getActivity(),
							IssueGoodsActivity.class);
					// Position is used directly as the index into mData, with no offset.
					IssueGoods goods = mData.get(position); 

					i.putExtra("goods", goods);
					startActivity(i);

				}
			});
			
			Log.e(TAG, "PriceIssueFragment1 onCreateView mData.size "+mData.size());
			// Built with the no-arg constructor, so there is no scroll view to complete
			// afterwards.
			new GetDataTask().execute();

		} else {
			// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) baseView.getParent();
			if (parent != null) {
				parent.removeView(baseView);
			}
		}
		return baseView;
	}

	/**
	 * Posts the toast through mHandler so doInBackground can call it.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshScrollView mPullRefreshScrollView) {
		// Reset before the task starts, so it asks for page 1 and the list empties at once rather
		// than when the answer arrives.
		pageNo=1;
		mData.clear();
		gridAdapter.notifyDataSetChanged();
		Log.e(TAG, "PriceIssueFragment1 onPullDownToRefresh pageNo "+pageNo);

		new GetDataTask(mPullRefreshScrollView).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshScrollView mPullRefreshScrollView) {
		Log.e(TAG, "PriceIssueFragment1 onPullUpToRefresh pageNo "+pageNo);

		// Appends page pageNo; after an empty answer the same page number is asked for again.
		new GetDataTask(mPullRefreshScrollView).execute();
	}

	// 异步加载数据
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Null when the task starts from onCreateView; then there is no refresh to complete.
		 */
		PullToRefreshScrollView scrollView;
		/**
		 * The response's own list, or null when the answer failed or carried no list.
		 */
		List<IssueGoods> loaded;

		public GetDataTask() {

		}

		public GetDataTask(PullToRefreshScrollView mPullRefreshScrollView) {
			this.scrollView = mPullRefreshScrollView;
		}

		// 后台处理部分
		@Override
		protected String doInBackground(Void... params) {

			// Reads pageNo as it is when the background work begins.
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(categoryId, QueryIssueGoodsReq.PRICE, pageNo);
			if (resp != null
					&& resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
				List<IssueGoods> issueGoodsList = resp.getIssues();

				loaded = issueGoodsList;

				// pageNo only moves when rows came back.
				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo++;
				}
			} else if (resp != null) {
				showMessage(resp.getErrorDescr());
			}

			return null;
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(String result) {

			// A null loaded leaves mData unchanged.
			if (loaded != null) {
				for (IssueGoods issue : loaded) {
					mData.add(issue);
				}
			}

			// The adapter is first attached here, so the list shows nothing until the first load
			// finishes.
			mPullRefreshListView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();

			// Ends the pull indicator only for loads started by a refresh callback.
			if (scrollView != null)
				scrollView.onRefreshComplete();
		}
	}

}
