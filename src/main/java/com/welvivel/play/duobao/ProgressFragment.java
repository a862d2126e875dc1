/*
 * Shows a paged, pull-to-refresh grid of issue goods for one category, queried with the PROGRESS
 * kind, and opens a detail screen on tap. onCreateView builds the grid, the adapter over mData and
 * the refresh listener, but loading starts in onStart, which resets to page 1 and fetches again
 * each time it runs. GetDataTask does the query and the page counting in the background and merges
 * rows into mData on the UI thread. Pull-down reloads page 1 and pull-up fetches the next page.
 */
package com.welvivel.play.duobao;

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
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgressFragment extends Fragment {
	private PullToRefreshGridView mPullRefreshListView;
	private GridAdapter gridAdapter;
	public static String TAG = "DUOBAO";
	PlayApplication app;
	Category category;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();
	Handler mHandler = new Handler();

	/**
	 * After onStart loads a page 1 that has rows, this is 2.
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
		Log.e(TAG, "ProgressFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "ProgressFragment onCreate");
		// GetDataTask reads the play service from app, so this must be set before onStart starts a
		// load.
		app = (PlayApplication) getActivity().getApplication();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e(TAG, "ProgressFragment onCreateView");
		baseView = inflater.inflate(R.layout.fragment_duobao_progess,
				container, false);
		mPullRefreshListView = (PullToRefreshGridView) baseView
				.findViewById(R.id.gview);

		Log.e(TAG, "ProgressFragment onCreateView mData.size "+mData.size());
		gridAdapter = new GridAdapter(getActivity(), mData,
				R.layout.gridview_duobao_category);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Log.e(TAG, "click posion=" + position);

				Intent i = new Intent(getActivity(), IssueGoodsActivity.class);
				// Position is used directly as the index into mData.
				IssueGoods goods = mData.get(position);

				i.putExtra("goods", goods);
				startActivity(i);

			}
		});
		setReferesh();
		return baseView;
	}

	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skips the toast if the fragment is detached when the post runs.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "ProgressFragment onStart()");
		// gridAdapter exists here because onCreateView runs before onStart; pageNo above 1 means
		// some load returned rows, and those are cleared so the reload does not duplicate them.
		if (pageNo > 1) {
			mData.clear();
			gridAdapter.notifyDataSetChanged();
		}

		pageNo = 1;
		// A plain task asks for page 1 and appends to the now empty list.
		new GetDataTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "ProgressFragment onResume()");
	}

	public void setReferesh() {
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						Log.e("TAG", "onPullDownToRefresh");

						String label = DateUtil.getTime(new Date());

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Pull-down asks for page 1; pull-up fetches the next page.
						GetDataTask task = new GetDataTask();
						// Asks for page 1 while keeping the current rows until a successful answer
						// replaces them.
						task.reload = true;
						task.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						// Appends page pageNo; after an empty answer the same page is asked for
						// again.
						new GetDataTask().execute();

					}

				});
	}


	// 异步加载数据
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Rows of this answer, merged into mData only in onPostExecute.
		 */
		List<IssueGoods> page = new ArrayList<IssueGoods>();
		// reload asks for page 1. Only a successful answer sets replace, so a failed reload keeps
		// the rows and pageNo.
		boolean reload;
		boolean replace;

		// 后台处理部分
		@Override
		protected String doInBackground(Void... params) {

			// A reload sends page 1 without touching pageNo yet.
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(
					categoryId, QueryIssueGoodsReq.PROGRESS, reload ? 1 : pageNo);
			if (resp != null
					&& resp.getErrorCode().equals(
							ErrorEnums.SUCCESS.getErrorCode())) {
				if (reload) {
					replace = true;
					// Set to 1 so the increment below makes it 2 when page 1 had rows.
					pageNo = 1;
				}
				List<IssueGoods> issueGoodsList = resp.getIssues();

				if (issueGoodsList != null) {
					for (IssueGoods issue : issueGoodsList) {
						page.add(issue);
					}
				}

				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo++;
				} else {
					// An empty or missing list shows a fixed end-of-list toast and leaves pageNo
					// alone.
					showMessage("我是有底线的，不要再刷了");
				}
			} else if (resp != null) {
				// Error answers only show their description; rows and pageNo are kept.
				showMessage(resp.getErrorDescr());
			}

			return null;
		}

		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(String result) {
			// Replacement only after a successful reload, so a failed one keeps the grid.
			if (replace) {
				mData.clear();
			}
			mData.addAll(page);

			// getRefreshableView gives the inner GridView; the adapter is attached on the first
			// completion and kept after that.
			if (mPullRefreshListView.getRefreshableView().getAdapter() != gridAdapter) {
				mPullRefreshListView.setAdapter(gridAdapter);
			}
			gridAdapter.notifyDataSetChanged();
			// Runs for success and error answers alike, so the pull indicator always stops.
			mPullRefreshListView.onRefreshComplete();

		}
	}

}
