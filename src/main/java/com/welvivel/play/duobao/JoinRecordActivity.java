/*
 * Shows one buyer's record for an issue. A header is filled from the "sale" SaleGoods extra, and
 * below it a pull-to-refresh list holds that buyer's SaleGoods for the issue, fetched page by page
 * from the play service. onCreate backs the adapter with mData and registers itself as the refresh
 * listener. After 300 ms it opens the header and loads page 1. Each loader queries inside an
 * AsyncTask, collects rows in its own page list and advances the shared pageNo. mData and the
 * adapter are changed only in onPostExecute, on the main thread.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.QueryJoinDuoBaoRecordResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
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

public class JoinRecordActivity extends Activity implements OnRefreshListener {
	/**
	 * Holds the same list object as mData, so changing mData and then calling notifyDataSetChanged
	 * is how new rows reach the screen.
	 */
	JoinRecordAdapter1 adapter;

	PlayApplication app;

	private RefreshListView lv;
	private List<SaleGoods> mData = new ArrayList<SaleGoods>();
	/**
	 * Next page that load-more will request. Refresh resets it to 1, and each non-empty page adds
	 * one.
	 */
	private int pageNo = 1;

	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread.
	 */
	Handler mHandler = new Handler();

	public ImageView head_img;
	public TextView tv_nickname, tv_buy_time, tv_luck_number, tv_join_count,
			tv_issue_number, tv_open_time;

	private IssueGoods issue;
	private SaleGoods sale;

	/**
	 * Avatar options: a placeholder while loading and on failure, memory and disk caching, no
	 * scaling, rounded corners and RGB_565, which uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE)
			.displayer(new RoundedBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * On API 19 and up, makes the status bar translucent, then tints it with the red colour
	 * resource.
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
			// OR-ing sets only the translucent-status bit and AND-ing with its complement clears
			// only that bit, so every other window flag is kept.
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
		// This extra must be present: initData and both loaders read sale and its buyer.
		sale = (SaleGoods) getIntent().getSerializableExtra("sale");
		issue = (IssueGoods) getIntent().getSerializableExtra("issue");
		app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new JoinRecordAdapter1(this, mData,
				R.layout.listview_duobao_join);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// The delayed runnable shows the refresh header and loads page 1. It runs after initView
		// and initData, which execute synchronously below.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		// Must come before initData, which writes into the views found here.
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

	}

	public void initData() {
		ImageLoader.getInstance().displayImage(
				sale.getBuyer().getHeadImageUrl(), head_img, options);
		tv_buy_time.setText("参与时间：" + DateUtil.getTime(sale.getSaleTime()));
		tv_join_count.setText("" + sale.getCount());
		tv_luck_number.setText("" + sale.getNumber());
		tv_nickname.setText("用户昵称：" + sale.getBuyer().getNickName());
		tv_issue_number.setText("期号：" + sale.getIssueNumber());
		tv_open_time.setText("揭晓时间：" + DateUtil.getTime(sale.getOpenTime()));
	}

	/**
	 * Can be called from the background thread because the toast itself is posted to mHandler.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(JoinRecordActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Rows from this request are gathered off the main thread; mData is left alone until
			// onPostExecute.
			List<SaleGoods> page = new ArrayList<SaleGoods>();
			// Stays false when the server returns an error, so a failed refresh keeps the rows
			// already shown.
			boolean reload;

			@Override
			protected Void doInBackground(Void... params) {
				Log.e("JoinRecordActivity", "onDownPullRefresh.queryJoinList()");
				QueryJoinDuoBaoRecordResp res = app.getPlayService()
						.queryJoinList(sale.getIssueId(), sale.getBuyer().getId(),
								1);
				if (!res.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(res.getErrorDescr());
				} else {
					reload = true;
					// pageNo has just been reset, so an empty result here always shows the no-data
					// message. A non-empty page moves it to 2, ready for load-more.
					pageNo = 1;
					List<SaleGoods> list = res.getSaleList();
					if (list != null && !list.isEmpty()) {
						// This loop variable hides the sale field inside the loop only.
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
				// Clearing only after a successful query replaces the list. For example, 10 old
				// rows and 3 new ones leave 3 rows.
				if (reload) {
					mData.clear();
				}
				mData.addAll(page);
				adapter.notifyDataSetChanged();
				// The header is hidden on every path, including errors, so the spinner never stays
				// open.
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
						.queryJoinList(sale.getIssueId(), sale.getBuyer().getId(),
								pageNo);
				if (!res.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(res.getErrorDescr());
				} else {
					List<SaleGoods> list = res.getSaleList();
					if (list != null && !list.isEmpty()) {
						for (SaleGoods sale : list) {
							page.add(sale);
						}
						// pageNo only advances on a non-empty page, so an empty page is asked for
						// again on the next load-more.
						pageNo++;
					} else {
						// pageNo is still 1 only if no page has loaded yet, which picks the
						// no-data text over the no-more text.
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
				// Load-more only appends and never clears, unlike refresh.
				mData.addAll(page);
				adapter.notifyDataSetChanged();
				// The footer is hidden whether the query succeeded or not.
				lv.hideFooterView();
			}
		}.execute();
	}

}
