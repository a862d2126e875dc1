/*
 * Shows the hot issue goods for a category in a DuoBaoGridView and loads further pages through the
 * pull callbacks it overrides from RefershFragment. The root view is built once and kept in
 * baseView, so later onCreateView calls return the same view with the same rows, and the first
 * page is requested only when the view is first built. Each GetDataTask fetches pageNo in the
 * background, appends to mData in onPostExecute and completes the refresh of the scroll view it
 * was given, if any.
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

public class NewIssueFragment1 extends RefershFragment {
	public static String TAG = "DUOBAO";

	PlayApplication app;

	private GridAdapter gridAdapter;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();

	private DuoBaoGridView mPullRefreshListView;
	Handler mHandler = new Handler();
	private int pageNo = 1;
	private long categoryId = -1;
	Category category;
	private View baseView;
	public void setCategory(Category c){
		this.category = c;
		if (c!=null) {
			categoryId = c.getId();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "NewIssueFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "NewIssueFragment onCreate");
		app = (PlayApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "NewIssueFragment onCreateView");
		if (baseView==null) {
			baseView = inflater.inflate(R.layout.fragment_duobao_progess1, container,
					false);
			mPullRefreshListView = (DuoBaoGridView) baseView
					.findViewById(R.id.gview);
			Log.e(TAG, "NewIssueFragment onCreateView mData.size "+mData.size());
			gridAdapter = new GridAdapter(
					getActivity(), mData, R.layout.gridview_duobao_category);
			mPullRefreshListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					Log.e(TAG, "click posion=" + position);
					Intent i = new Intent(getActivity(),
							IssueGoodsActivity.class);
					IssueGoods goods = mData.get(position);
					i.putExtra("goods", goods);
					startActivity(i);
				}
			});
			// Started without a scroll view, as no pull is in progress, so onPostExecute has no
			// refresh to complete.
			new GetDataTask().execute();
			return baseView;
		}else{
			// reuse the cached view; detach it from its old parent first
			ViewGroup parent = (ViewGroup) baseView.getParent();
			// A view can have only one parent, so returning it while still attached to the old
			// container would make adding it to the new one throw.
			if (parent!=null) {
				parent.removeView(baseView);
			}
			return baseView;
		}
	}

	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshScrollView scrollView) {
		// Resets to page 1 and empties mData before the fetch, so the new page replaces the old
		// rows instead of following them; the grid shows the change when onPostExecute notifies
		// the adapter.
		pageNo = 1;
		mData.clear();
		new GetDataTask(scrollView).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshScrollView mPullRefreshScrollView) {
		// Fetches pageNo, which the last non-empty page left pointing one past itself.
		new GetDataTask(mPullRefreshScrollView).execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "NewIssueFragment onStart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "NewIssueFragment onResume()");
	}

	private class GetDataTask
			extends
			AsyncTask<Void, Void, String> {
		/**
		 * Null for the load started in onCreateView; set for pulls so onPostExecute can end that
		 * scroll view's refresh.
		 */
		PullToRefreshScrollView scrollView;
		List<IssueGoods> fetched = new ArrayList<IssueGoods>();
		public GetDataTask() {

		}

		public GetDataTask(PullToRefreshScrollView mPullRefreshScrollView) {
			scrollView = mPullRefreshScrollView;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Example: with pages 1 and 2 loaded, pageNo is 3 and this asks for page 3; an empty
			// answer keeps pageNo at 3 and shows the end-of-list toast.
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(
					categoryId, QueryIssueGoodsReq.HOT, pageNo);
			if (resp != null
					&& resp.getErrorCode().equals(
							ErrorEnums.SUCCESS.getErrorCode())) {
				List<IssueGoods> issueGoodsList = resp.getIssues();
				if (issueGoodsList != null) {
					for (IssueGoods issue : issueGoodsList) {
						fetched.add(issue);
					}
				}
				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo += 1;
				} else {
					showMessage("我是有底线的，不要再刷了");
				}
			} else if (resp != null) {
				// A null response shows nothing and leaves pageNo unchanged.
				showMessage(resp.getErrorDescr());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mData.addAll(fetched);
			// Sets the same adapter again on every result, then notifies it of the appended rows.
			mPullRefreshListView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
			if (scrollView!=null) {
				scrollView.onRefreshComplete();
			}
		}
	}
}
