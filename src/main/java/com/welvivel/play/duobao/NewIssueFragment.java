/*
 * Loads pages of the newest issue goods for the chosen category into a pull-to-refresh grid and
 * opens a goods screen on tap. categoryId stays -1 until setCategory gets a non-null category, and
 * whatever it holds is what each GetDataTask sends. onCreate takes the application, onCreateView
 * builds the grid and its listeners, and onStart resets paging and fetches page 1. Each
 * GetDataTask fetches in the background and merges its rows into mData in onPostExecute; the
 * grid's adapter is attached on the first result. pageNo is shared by the tasks and holds the next
 * page to fetch.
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

/**
 * Shows the newest issue goods for one category in a pull-to-refresh grid, one page at a time.
 */
public class NewIssueFragment extends Fragment {
	public static String TAG = "DUOBAO";

	PlayApplication app;

	private GridAdapter gridAdapter;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();

	private PullToRefreshGridView mPullRefreshListView;
	Handler mHandler = new Handler();
	private int pageNo = 1;
	private long categoryId = -1;
	Category category;
	private View baseView;
	public void setCategory(Category c){
		this.category = c;
		// A null category leaves categoryId unchanged, -1 if none was set before.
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
		baseView = inflater.inflate(R.layout.fragment_duobao_progess, container,
				false);
		mPullRefreshListView = (PullToRefreshGridView) baseView
				.findViewById(R.id.gview);
		Log.e(TAG, "NewIssueFragment onCreateView mData.size "+mData.size());
		// The adapter is built over mData here but set on the grid only in onPostExecute, once the
		// first page has returned.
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
		setReferesh();
		return baseView;
	}

	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The post may run after the fragment has been detached, when getActivity returns
				// null; the toast is then dropped.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setReferesh() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						String label = DateUtil.getTime(new Date());
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down asks for page 1; pull-up asks for the page after the last one
						// loaded.
						GetDataTask task = new GetDataTask();
						task.reload = true;
						task.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						new GetDataTask().execute();
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "NewIssueFragment onStart()");
		// pageNo above 1 means at least one non-empty page has loaded; those rows are cleared
		// before page 1 is fetched again. Example: with pages 1 and 2 shown, pageNo is 3, so the
		// grid empties and refills from page 1.
		if(pageNo>1){
			mData.clear();
			gridAdapter.notifyDataSetChanged();
		}
		pageNo = 1;
		new GetDataTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "NewIssueFragment onResume()");
	}

	private class GetDataTask
			extends
			AsyncTask<Void, Void, String> {
		List<IssueGoods> page = new ArrayList<IssueGoods>();
		// reload asks for page 1. Only a successful answer sets replace, so a failed reload keeps
		// the rows and pageNo.
		boolean reload;
		boolean replace;

		@Override
		protected String doInBackground(Void... params) {
			QueryIssueGoodsResp resp = app.getPlayService().queryIssue(
					categoryId, QueryIssueGoodsReq.NEW, reload ? 1 : pageNo);
			if (resp != null
					&& resp.getErrorCode().equals(
							ErrorEnums.SUCCESS.getErrorCode())) {
				if (reload) {
					replace = true;
					// Resetting before the increment below makes pageNo 2 after a page-1 reload
					// with rows, whatever it was before, e.g. 5 becomes 2.
					pageNo = 1;
				}
				List<IssueGoods> issueGoodsList = resp.getIssues();
				if (issueGoodsList != null) {
					for (IssueGoods issue : issueGoodsList) {
						page.add(issue);
					}
				}
				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo += 1;
				} else {
					// An empty page leaves pageNo alone and shows an end-of-list toast, so another
					// pull-up asks for the same page.
					showMessage("我是有底线的，不要再刷了");
				}
			} else if (resp != null) {
				// A null response shows nothing and leaves the rows and pageNo as they were.
				showMessage(resp.getErrorDescr());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (replace) {
				mData.clear();
			}
			mData.addAll(page);
			// The adapter is attached on the first result only; later results just notify it.
			if (mPullRefreshListView.getRefreshableView().getAdapter() == null) {
				mPullRefreshListView.setAdapter(gridAdapter);
			}
			gridAdapter.notifyDataSetChanged();
			// Ends the pull indicator after every task, including the load started by onStart.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
