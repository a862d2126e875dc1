/*
 * Shows the overall (all-time) ranking of red-packet senders, paged from querySendTotalTop, in a
 * pull-to-refresh list. The network work happens in AsyncTask background threads, and mData, the
 * list the TopPointAdapter was built with, changes only on the UI thread: in mHandler runnables or
 * in onPostExecute. Pull-down and load-more share pageNo, which the refresh resets from the size
 * of page one and each load-more moves forward. The first refresh is started by onCreate itself
 * after 300 ms, and selecting a row opens ShowFriendActivity with that row's Customer.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QuerySendEnvTopResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.TopPoint;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.util.TopPointAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists red-packet senders by their overall ranking. Pull-down reloads page one into mData;
 * scroll-to-bottom appends the next page.
 */
public class QuerySendTotalTopActivity extends Activity implements OnRefreshListener {

	private RefreshListView lv;

	/**
	 * Row maps with the keys title, img, info, openid and friend; the adapter and the click
	 * handler both read from this list.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	TopPointAdapter adapter;

	PlayApplication app;

	/**
	 * Page that the next load-more will request. A non-empty refresh sets it to 2 and an empty one
	 * sets it to 1; each non-empty load-more adds one. Example: refresh, then three load-mores,
	 * requests pages 2, 3 and 4 and leaves 5.
	 */
	private int pageNo = 1;

	private TextView title;

	/**
	 * Turns on the translucent status bar from API 19 up and tints it red through
	 * SystemBarTintManager; called once from onCreate after the layout is set.
	 */
	public void test() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	/**
	 * Adds or removes FLAG_TRANSLUCENT_STATUS from the window flags and applies them again; the
	 * flag is available only from API 19, so the caller checks the version first.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_top_point);
		test();
		title = (TextView) findViewById(R.id.title_middle);
		title.setText("发红包总排名");

		app = (PlayApplication) getApplication();

		lv = (RefreshListView) findViewById(R.id.lv_send_record);

		adapter = new TopPointAdapter(this, mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);

		lv.setOnRefreshListener(this);

		// Calls refersh on the list and then onDownPullRefresh, so the first page loads through
		// the normal pull-down path that replaces mData and hides the header.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's header view
				Customer c = (Customer) mData.get(position - 1).get("friend");
				// The chosen Customer is passed as the serializable extra friend.
				Intent intent = new Intent(QuerySendTotalTopActivity.this, ShowFriendActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}

	/**
	 * Built during activity construction on the main thread, so runnables posted from background
	 * tasks touch views and mData there.
	 */
	Handler mHandler = new Handler();

	/**
	 * Posts the toast, so doInBackground can report errors without touching the UI from its own
	 * thread.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {

			public void run() {
				Toast.makeText(QuerySendTotalTopActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Adds one row to mData on the UI thread and tells the adapter right away.
	 */
	private void appendRow(final Map<String, Object> row) {
		mHandler.post(new Runnable() {

			public void run() {
				mData.add(row);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Asks querySendTotalTop for page pageNo; rows are posted one by one as they are built, and
	 * onPostExecute notifies the adapter once more and hides the footer spinner in every case.
	 */
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				QuerySendEnvTopResp resp = app.getPlayService().querySendTotalTop(
						pageNo);

				// A failed response only shows its description; pageNo is left as it was, so
				// scrolling again retries the same page.
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<TopPoint> top = resp.getTops();

					if (top != null && !top.isEmpty()) {

						for (TopPoint t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Each entry gets its own try, so one that throws, such as one with no
							// customer, is logged and dropped without stopping the rest of the
							// page.
							try {
								// info is nickname, gender, province, city, phone model and OS
								// version separated by spaces; title is the point value after
								// AmountUtils.changeF2Y followed by 元.
								String detail = t.getCusomer().getNickName() + " " + t.getCusomer().getGender() + " "
										+ t.getCusomer().getProvince() + " " + t.getCusomer().getCity() + " "
										+ t.getCusomer().getPhoneMode() + " " + t.getCusomer().getPhoneOsVer();
								String amount = AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
								map.put("title", amount + " 元");
								map.put("img", t.getCusomer().getHeadImg());
								map.put("info", "" + detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								appendRow(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Moves on after any non-empty page, even if some entries were dropped.
						pageNo++;
					} else {
						// Empty page one means "no data yet"; an empty later page means "no more
						// data". pageNo does not change here.
						if (pageNo == 1) {
							showMessage("暂无数据");
						} else {
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();

	}

	/**
	 * Reloads page one; its rows replace mData on the UI thread, and the header spinner is hidden.
	 */
	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Rows of page one; null when the request fails.
			List<Map<String, Object>> rows;

			@Override
			protected Void doInBackground(Void... params) {
				// Always requests page one, ignoring pageNo.
				QuerySendEnvTopResp resp = app.getPlayService().querySendTotalTop(
						1);

				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					// Only a successful reply creates the list, so an empty success clears mData
					// in onPostExecute, while a failure keeps the rows already shown.
					rows = new ArrayList<Map<String, Object>>();
					List<TopPoint> top = resp.getTops();

					if (top != null && !top.isEmpty()) {

						for (TopPoint t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String detail = t.getCusomer().getNickName() + " " + t.getCusomer().getGender() + " "
										+ t.getCusomer().getProvince() + " " + t.getCusomer().getCity() + " "
										+ t.getCusomer().getPhoneMode() + " " + t.getCusomer().getPhoneOsVer();
								String amount = AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
								map.put("title", amount + " 元");
								map.put("img", t.getCusomer().getHeadImg());
								map.put("info", "" + detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo = 2;
					} else {
						// With an empty ranking, the next load-more asks for page one again.
						pageNo = 1;
						showMessage("暂无数据");
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				if (rows != null) {
					// Empties and refills the list object the adapter was built with, instead of
					// assigning a new list.
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();

	}
}
