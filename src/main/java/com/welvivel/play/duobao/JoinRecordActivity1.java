/*
 * Lists one friend's purchases in an issue. The header is built from two extras: a PayCount under
 * "sale" and an IssueGoods under "issue". The list is filled with SaleGoods fetched by issue id
 * and the friend's id. onCreate wires the adapter over mData and this activity as refresh
 * listener, then after 300 ms opens the header and loads page 1. Queries run in AsyncTasks that
 * advance the shared pageNo, while mData is replaced or extended only in onPostExecute on the main
 * thread. Toasts from background work reach the UI through mHandler.
 */
package com.welvivel.play.duobao;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.QueryJoinDuoBaoRecordResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.entity.vo.PayCount;
import com.welvivel.guess.protocol.entity.vo.SaleGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JoinRecordActivity1 extends Activity implements OnRefreshListener {
	/**
	 * Shares the mData list object, so the list is updated by changing mData and calling
	 * notifyDataSetChanged.
	 */
	JoinRecordAdapter1 adapter;

	PlayApplication app;

	private RefreshListView lv;
	private List<SaleGoods> mData = new ArrayList<SaleGoods>();
	/**
	 * Page that the next load-more requests. Refresh sets it back to 1 and a non-empty page adds
	 * one.
	 */
	private int pageNo = 1;

	Handler mHandler = new Handler();

	public ImageView head_img;
	public TextView tv_nickname, tv_buy_time, tv_luck_number, tv_join_count,
			tv_issue_number, tv_open_time;
	private ImageView img_luck;
	private LinearLayout ll_1;

	private IssueGoods issue;
	/**
	 * Holds a PayCount, not a SaleGoods, even though the extra is named "sale". Its friend is the
	 * user whose records are listed.
	 */
	private PayCount sale;

	/**
	 * Rounded avatars, a placeholder while loading or on failure, cached in memory and on disk, no
	 * scaling, RGB_565 to halve bitmap memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE)
			.displayer(new RoundedBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Makes the status bar translucent on API 19 and up, then tints it red.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR adds only the translucent-status bit and AND with the complement removes only it,
			// so the other flags are untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_list);
		test();
		// Both extras are required: the friend comes from this one, while issue supplies the issue
		// id, number, luck number and creation time.
		sale = (PayCount) getIntent().getSerializableExtra("sale");
		issue = (IssueGoods) getIntent().getSerializableExtra("issue");
		app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new JoinRecordAdapter1(this, mData,
				R.layout.listview_duobao_join);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// After 300 ms, opens the refresh header and loads page 1. By then initView and initData
		// below have already run.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		// Has to run before initData, which uses every view found here, including ll_1 and
		// img_luck.
		initView();
		initData();
	}

	public void initView() {
		head_img = (ImageView) findViewById(R.id.head_img);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
		tv_luck_number = (TextView) findViewById(R.id.tv_luck_number);
		tv_join_count = (TextView) findViewById(R.id.tv_join_count);
		tv_issue_number = (TextView) findViewById(R.id.tv_issue_number);
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);
		img_luck = (ImageView) findViewById(R.id.img_luck);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);

	}

	public void initData() {
		ImageLoader.getInstance().displayImage(
				sale.getFriend().getHeadImageUrl(), head_img, options);
		// Hides the row block, the luck image, the buy time and the luck number, leaving avatar,
		// nickname, count, issue number and start time.
		ll_1.setVisibility(View.GONE);
		img_luck.setVisibility(View.GONE);
		tv_buy_time.setVisibility(View.GONE);
		tv_join_count.setText("" + sale.getCount());
		tv_luck_number.setVisibility(View.GONE);
		// The text is set even though the view is hidden, so making it visible would show the
		// issue's luck number.
		tv_luck_number.setText("" + issue.getLuckNumber());
		tv_nickname.setText("用户昵称：" + sale.getFriend().getNickName());
		tv_issue_number.setText("期号：" + issue.getIssueNumber());
		// Shows the issue's creation time under a start-time label, not an open time.
		tv_open_time.setText("开始时间："+ DateUtil.getTime(issue.getCreateTime()));
	}

	/**
	 * Callable from the worker thread because the toast is posted to mHandler's thread.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(JoinRecordActivity1.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Collects this request's rows away from the UI thread.
			List<SaleGoods> page = new ArrayList<SaleGoods>();
			// Remains false on an error response, so the list shown is kept instead of cleared.
			boolean reload;

			@Override
			protected Void doInBackground(Void... params) {
				Log.e("JoinRecordActivity", "onDownPullRefresh.queryJoinList()");
				QueryJoinDuoBaoRecordResp res = app.getPlayService()
						.queryJoinList(issue.getIssueId(),
								sale.getFriend().getId(), 1);
				if (!res.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(res.getErrorDescr());
				} else {
					reload = true;
					// Since pageNo was just set to 1, an empty result always gives the no-data
					// toast, and a non-empty one leaves pageNo at 2.
					pageNo = 1;
					List<SaleGoods> list = res.getSaleList();
					if (list != null && !list.isEmpty()) {
						for (SaleGoods sale : list) {
							page.add(sale);
						}
						pageNo++;
					} else {
						if (pageNo == 1) {
							showMessage("暂无数据");
						} else {
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Set only on success. Clear then add replaces the rows; for example, 8 old and 5
				// new leave 5.
				if (reload) {
					mData.clear();
				}
				mData.addAll(page);
				adapter.notifyDataSetChanged();
				// Hidden whatever the outcome, errors included.
				lv.hideHeaderView();
			}
		}.execute();
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			List<SaleGoods> page = new ArrayList<SaleGoods>();

			@Override
			protected Void doInBackground(Void... params) {
				Log.e("JoinRecordActivity", "onLoadingMore.queryJoinList()");
				QueryJoinDuoBaoRecordResp res = app.getPlayService()
						.queryJoinList(issue.getIssueId(),
								sale.getFriend().getId(), pageNo);
				if (!res.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(res.getErrorDescr());
				} else {
					List<SaleGoods> list = res.getSaleList();
					if (list != null && !list.isEmpty()) {
						for (SaleGoods sale : list) {
							page.add(sale);
						}
						// Advances only when rows came back, so an empty page is requested again
						// next time.
						pageNo++;
					} else {
						// Still 1 only if nothing has loaded, choosing no-data over no-more-data.
						if (pageNo == 1) {
							showMessage("暂无数据");
						} else {
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Appends to what is shown and never clears.
				mData.addAll(page);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

}
