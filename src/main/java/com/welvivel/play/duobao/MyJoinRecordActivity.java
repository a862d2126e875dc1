/*
 * Shows the user's own join records in a pull-to-refresh list and opens a record's goods when a
 * row is tapped. onCreate tints the status bar, builds the list over mData with a SelfJoinAdapter,
 * wires the pull listeners and starts the first load. Each load runs in a GetDataTask:
 * doInBackground asks the play service for one page, and onPostExecute merges the rows into mData
 * on the UI thread and ends the refresh indicator. pageNo is shared by all tasks and names the
 * next page a pull-up will fetch.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivel.guess.protocol.entity.QueryStatisticsByIssueGoodsResp;
import com.welvivel.guess.protocol.entity.vo.DuoBaoJoinStatistics;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyJoinRecordActivity extends Activity {

	PlayApplication app;
	SelfJoinAdapter gridAdapter;
	List<DuoBaoJoinStatistics> mData = new ArrayList<DuoBaoJoinStatistics>();
	private PullToRefreshListView mPullRefreshListView;
	int pageNo = 1;

	/**
	 * On API 19 and later makes the status bar translucent, then has SystemBarTintManager paint a
	 * red tint behind it; onCreate calls this before setContentView.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * background tasks run there.
	 */
	Handler mHandler = new Handler();

	public void setReferesh() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						String label = DateUtil.getTime(new Date());
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull-down fetches page 1 and replaces the rows only if that page has
						// some; a pull-up fetches pageNo and appends.
						new GetDataTask(true).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						new GetDataTask().execute();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		test();
		setContentView(R.layout.activity_duobao_self_join);
		app = (PlayApplication) getApplication();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.gview);
		// 初始化数据
		gridAdapter = new SelfJoinAdapter(this, mData,
				R.layout.listview_duobao_self_join);
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long l) {
						Intent i = new Intent(MyJoinRecordActivity.this,
								IssueGoodsActivity.class);
						// the list's header view takes position 0
						i.putExtra("goods", mData.get(position - 1).getGoods());
						startActivity(i);
					}
				});

		mPullRefreshListView.setAdapter(gridAdapter);
		setReferesh();
		// mData starts empty, so the first page is requested here without waiting for a pull.
		if (mData.isEmpty()) {
			new GetDataTask().execute();
		}
	}

	/**
	 * Posts the toast to the main thread, so GetDataTask can report a service error from
	 * doInBackground.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyJoinRecordActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, String> {
		private boolean isRefersh;
		List<DuoBaoJoinStatistics> refershData;

		public GetDataTask(boolean isRefersh) {
			this.isRefersh = isRefersh;
		}

		public GetDataTask() {
		}

		@Override
		protected String doInBackground(Void... params) {
			// Rows are collected here, not in mData, which changes on the UI thread only; a refresh
			// so keeps the visible list in place until the new page has arrived.
			refershData = new ArrayList<DuoBaoJoinStatistics>();
			// Example: after pages 1 and 2 have loaded, pageNo is 3; a refresh asks for page 1
			// and, if it has rows, sets pageNo to 2, so the next pull-up fetches page 2 rather
			// than page 4.
			int page = pageNo;
			if (isRefersh) {
				page = 1;
			}
			QueryStatisticsByIssueGoodsResp resp = app.getPlayService()
					.queryStatistics(page);
			if (resp != null
					&& resp.getErrorCode().equals(
							ErrorEnums.SUCCESS.getErrorCode())) {
				List<DuoBaoJoinStatistics> issueGoodsList = resp
						.getJoinRecords();
				if (issueGoodsList != null) {
					for (DuoBaoJoinStatistics issue : issueGoodsList) {
						refershData.add(issue);
					}
				}
				// pageNo advances only on a non-empty page, so pulling up past the last page keeps
				// asking for that same page.
				if (issueGoodsList != null && !issueGoodsList.isEmpty()) {
					pageNo = page + 1;
				} 
			} else if (resp != null) {
				// A null response shows nothing; refershData stays empty and onPostExecute only
				// finishes the refresh.
				showMessage(resp.getErrorDescr());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is replaced only when the refresh returned rows. An empty refresh leaves
			// the old rows showing; a pull-up appends its rows.
			if (isRefersh && refershData != null && !refershData.isEmpty()) {
				mData.clear();
				mData.addAll(refershData);
			} else if (!isRefersh) {
				mData.addAll(refershData);
			}
			gridAdapter.notifyDataSetChanged();
			// Reached after failed and empty loads as well, which stops the pull indicator.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
