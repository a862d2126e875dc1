/*
 * Lists PROGRESS issue goods for one category in a DuoBaoGridView, with refreshing driven from
 * outside through the RefreshListener callbacks, each passing the PullToRefreshScrollView to
 * complete. The root view is inflated once and cached in baseView; on later calls it is detached
 * from its old parent and returned with the same grid, adapter and rows. The first load runs only
 * on the first inflation, pull-down clears the rows and pageNo before loading page 1, and pull-up
 * appends the next page. GetDataTask fetches into its own list in the background and merges it
 * into mData on the UI thread.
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
import android.widget.LinearLayout;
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

public class ProgressFragment1 extends RefershFragment  {
	private DuoBaoGridView mPullRefreshListView;
	private GridAdapter gridAdapter;
	public static String TAG = "DUOBAO";
	PlayApplication app;
	Category category;
	List<IssueGoods> mData = new ArrayList<IssueGoods>();
	Handler mHandler = new Handler();
	private LinearLayout tabSwipPager;

	/**
	 * Next page to ask for; moved up by one after each successful answer that has rows.
	 */
	private int pageNo = 1;
	/**
	 * Stays -1 until setCategory receives a non-null category.
	 */
	private long categoryId = -1;


	public void regist(LinearLayout tabSwipPager) {
		this.tabSwipPager = tabSwipPager;
	}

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
		// GetDataTask reads the play service from app, so this must be set before onCreateView
		// starts the first load.
		app = (PlayApplication) getActivity().getApplication();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "ProgressFragment onCreateView");
		// Inflation, wiring and the first load happen only once; later calls reuse the cached
		// view.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.fragment_duobao_progess1, container,
					false);
			mPullRefreshListView = (DuoBaoGridView) baseView.findViewById(R.id.gview);
		
			Log.e(TAG, "ProgressFragment onCreateView mData.size "+mData.size());
			gridAdapter = new GridAdapter(getActivity(), mData,
					R.layout.gridview_duobao_category);
			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					Log.e(TAG, "click posion=" + position);

					Intent i = new Intent(getActivity(),
							IssueGoodsActivity.class);
					// Position is used directly as the index into mData.
					IssueGoods goods = mData.get(position);

					i.putExtra("goods", goods);
					startActivity(i);

				}
			});

			// Built with the no-arg constructor, so no scroll view is completed afterwards.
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
	public void onStart() {
		// Unlike ProgressFragment, nothing reloads here; loads come only from the first inflation
		// and the refresh callbacks.
		super.onStart();
		Log.e(TAG, "ProgressFragment onStart()");
		

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "ProgressFragment onResume()");
	}



    @Override
    public void onPullDownToRefresh(PullToRefreshScrollView mPullRefreshScrollView) {
        // Reset before the task starts, so it asks for page 1 and the grid empties at once rather
        // than when the answer arrives.
        pageNo=1;
        mData.clear();
        gridAdapter.notifyDataSetChanged();
        new GetDataTask(mPullRefreshScrollView).execute();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshScrollView mPullRefreshScrollView) {
        // Appends page pageNo; after an empty answer the same page number is asked for again.
        new GetDataTask(mPullRefreshScrollView).execute();
    }

    // 异步加载数据
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        /**
         * Null for the first load from onCreateView; then there is no refresh to complete.
         */
        PullToRefreshScrollView scrollView;
        /**
         * Starts empty, so the merge in onPostExecute is harmless when the answer failed.
         */
        List<IssueGoods> loaded = new ArrayList<IssueGoods>();

        public GetDataTask() {

        }

        public GetDataTask(PullToRefreshScrollView mPullRefreshScrollView) {
            this.scrollView = mPullRefreshScrollView;
        }

        // 后台处理部分
        @Override
        protected String doInBackground(Void... params) {

            // Reads pageNo as it is when the background work begins.
            QueryIssueGoodsResp resp = app.getPlayService().queryIssue(categoryId, QueryIssueGoodsReq.PROGRESS,
                    pageNo);
            if (resp != null && resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                List<IssueGoods> issueGoodsList = resp.getIssues();

                if (issueGoodsList != null) {
                    for (IssueGoods issue : issueGoodsList) {
                        loaded.add(issue);
                    }
                }

                // pageNo only moves when rows came back; otherwise a fixed end-of-list toast is
                // shown.
                if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
                    pageNo++;
                } else {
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

            mData.addAll(loaded);
            // The adapter is attached again on each completion, and notifyDataSetChanged redraws
            // the merged rows.
            mPullRefreshListView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            // Ends the pull indicator only for loads started by a refresh callback.
            if (scrollView != null)
                scrollView.onRefreshComplete();
        }
    }

}
