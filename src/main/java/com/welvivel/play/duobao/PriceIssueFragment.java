/*
 * Shows a paged, pull-to-refresh list of issue goods for one category, queried with the PRICE
 * kind, and opens a detail screen when a row is tapped. onCreateView builds the list and an
 * adapter over the shared mData, starts a first load and installs the refresh listener. Each load
 * runs a GetDataTask: the query and the page counter update happen in the background, and only
 * onPostExecute changes mData and the adapter, on the UI thread. pageNo is shared by all tasks and
 * holds the next page to ask for.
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
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class PriceIssueFragment extends Fragment {
	private PullToRefreshListView mPullRefreshListView;
	private FinishedOpenAdapter gridAdapter;
	public static String TAG = "DUOBAO";
	PlayApplication app;
	Category category;
	/**
	 * The adapter reads this list directly, so it is only changed in onPostExecute, each time
	 * followed by notifyDataSetChanged.
	 */
	List<IssueGoods> mData = new ArrayList<IssueGoods>();
	/**
	 * Bound to the looper of the thread that creates the fragment; showMessage posts through it so
	 * background code can show toasts.
	 */
	Handler mHandler = new Handler();

	/**
	 * A successful answer with rows increments it, so after two pages of rows it is 3.
	 */
	private int pageNo = 1;
	/**
	 * Stays -1 until setCategory gets a non-null category; each query sends whatever value is here
	 * when it starts.
	 */
	private long categoryId = -1;

	/**
	 * A null category keeps the previous id; this must run before a load for the new id to be
	 * used.
	 */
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
		// doInBackground reads the play service from app, so this must be set before onCreateView
		// starts the first task.
		app = (PlayApplication) getActivity().getApplication();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e(TAG, "ProgressFragment onCreateView");
		baseView = inflater.inflate(R.layout.fragment_duobao_history,
				container, false);
		mPullRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.gview);

		gridAdapter = new FinishedOpenAdapter(getActivity(), mData,
				R.layout.gridview_duobao_end);

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Log.e(TAG, "click posion=" + position);

				Intent i = new Intent(getActivity(), IssueGoodsActivity.class);
				// The position is shifted by one to skip the list's leading row, so position 1
				// opens mData.get(0).
				IssueGoods goods = mData.get(position - 1);

				// This putExtra overload needs IssueGoods to be Serializable or Parcelable.
				i.putExtra("goods", goods);
				startActivity(i);

			}
		});
		mPullRefreshListView.setAdapter(gridAdapter);
		// A plain task, so it asks for pageNo and appends to mData.
		new GetDataTask().execute();

		setReferesh();
		return baseView;
	}

	/**
	 * Safe to call from the background thread; the toast is skipped if the fragment is detached by
	 * the time the post runs.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void setReferesh() {
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						Log.e("TAG", "onPullDownToRefresh");

						String label = DateUtil.getTime(new Date());

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Pull-down asks for page 1; pull-up fetches the next page.
						GetDataTask task = new GetDataTask();
						task.reload = true;
						task.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");

						// Asks for pageNo and appends; if the last answer was empty, pageNo was
						// not moved, so the same page is asked for again.
						new GetDataTask().execute();

					}
				});
	}

	// 异步加载数据
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Rows of this one answer, gathered in the background and merged into mData in
		 * onPostExecute.
		 */
		List<IssueGoods> page = new ArrayList<IssueGoods>();
		// reload asks for page 1. Only a successful answer sets replace, so a failed reload keeps
		// the rows and pageNo.
		boolean reload;
		boolean replace;

		// 后台处理部分
		@Override
		protected String doInBackground(Void... params) {

			// A reload asks for page 1 but leaves pageNo alone until the answer is known to be a
			// success.
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(
					categoryId, QueryIssueGoodsReq.PRICE, reload ? 1 : pageNo);
			// A null response shows no message and changes nothing; onPostExecute still ends the
			// refresh.
			if (resp != null
					&& resp.getErrorCode().equals(
							ErrorEnums.SUCCESS.getErrorCode())) {
				if (reload) {
					replace = true;
					// Reset to 1 so the increment below makes it 2 when page 1 had rows, and the
					// next pull-up asks for page 2.
					pageNo = 1;
				}
				List<IssueGoods> issueGoodsList = resp.getIssues();

				if (issueGoodsList != null) {
					for (IssueGoods issue : issueGoodsList) {
						page.add(issue);
					}
				}

				// A null or empty list keeps pageNo as it is.
				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo++;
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
			// Clearing before the add makes a successful reload show only the fresh page 1 rows.
			if (replace) {
				mData.clear();
			}
			mData.addAll(page);
			// Call onRefreshComplete when the list has been refreshed.
			gridAdapter.notifyDataSetChanged();
			// Runs for success and error answers alike, so the pull indicator always stops.
			mPullRefreshListView.onRefreshComplete();

		}
	}

}
