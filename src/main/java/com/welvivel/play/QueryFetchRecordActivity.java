/*
 * Shows a paged, pull-to-refresh list of red-packet records for the current user. The "type"
 * intent extra picks which of four service queries fills it. A refresh loads page 1 and replaces
 * the list. Load-more asks for pageNo and appends the result. Both run the network call in an
 * AsyncTask's doInBackground. They build row maps off the UI thread and touch mData, pageNo and
 * the adapter only in onPostExecute. Tapping a row opens ShowFriendActivity with that record's
 * sender.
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

import com.welvivel.guess.protocol.entity.QueryFetchRecordResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FetchType;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FetchRecordAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryFetchRecordActivity extends Activity implements
		OnRefreshListener {
	FetchRecordAdapter adapter;
	PlayApplication app;
	private RefreshListView lv;
	/**
	 * One map per record, keyed title, middle, info, status, img, openid and friend; changed only
	 * in onPostExecute, so only on the UI thread.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page onLoadingMore will ask for; a refresh sets it to 2 after a non-empty page 1, or to
	 * 1 after an empty one.
	 */
	private int pageNo = 1;
	private TextView title_middle;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it (see
	 * showMessage) run on the UI thread even when posted from doInBackground.
	 */
	Handler mHandler = new Handler();
	/**
	 * Used only by the type 2 query, for its MAC address.
	 */
	PhoneInfo device;
	/**
	 * Selects the query: 0, 1, 2 or 3 map to the four branches in the load tasks.
	 */
	private int type = 0;
	/**
	 * Read from the intent and sent only by the type 1 query; stays null if the extra is absent.
	 */
	private String imei = "";

	/**
	 * Turns on a translucent status bar where the API level allows it (19 and up), then tints the
	 * bar red through SystemBarTintManager.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			this.setTranslucentStatus(true);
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
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The flags are changed on the LayoutParams object, and writing it back with setAttributes
		// is what applies them to the window.
		win.setAttributes(winParams);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_withdraw_record);
		test();
		type = getIntent().getIntExtra("type", 0);
		title_middle = (TextView) findViewById(R.id.title_middle);
		device = PhoneInfo.getInstance(QueryFetchRecordActivity.this);
		// Only type 2 changes the title; the other types keep the layout's own title text.
		if (type == 2) {
			title_middle.setText("摇到的红包");
		}
		imei = getIntent().getStringExtra("imei");
		app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new FetchRecordAdapter(this, mData,
				R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// After 300 ms, shows the refresh header and loads page 1, so the first load looks like a
		// pull-down refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The list's position is one ahead of mData's index, so tapping position 1 opens
				// mData.get(0).
				Customer c = (Customer) mData.get(position - 1).get("friend");
				Intent intent = new Intent(QueryFetchRecordActivity.this,
						ShowFriendActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				QueryFetchRecordActivity.this.startActivity(intent);
			}
		});
	}

	public void showMessage(final String msg) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(QueryFetchRecordActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Page requested by this task and the rows built for it, applied on the UI thread.
			int page = pageNo;
			boolean advance;
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				QueryFetchRecordResp resp = null;
				if (type == 0) {
					resp = app.getPlayService().queryFetch(page);
				}
				if (type == 1) {
					resp = app.getPlayService().queryFetch(imei, page);
				}
				if (type == 2) {
					resp = app
							.getPlayService()
							.queryFetch(FetchType.SHAKE,
									"" + device.getMacAddress().hashCode(),
									page);
				}
				if (type == 3) {
					resp = app.getPlayService().queryNotFetch(page);
				}
				// On an error reply only the description is toasted; advance stays false, so
				// neither mData nor pageNo changes.
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<GroupRedItem> reds = resp.getRedItems();
					if (reds != null && !reds.isEmpty()) {
						for (GroupRedItem red : reds) {
							Map<String, Object> map = new HashMap<String, Object>();
							// A record whose fields throw while being read or converted is
							// skipped, and the rest of the page is still built.
							try {
								String detail = red.getSender().getNickName()
										+ " "
										+ red.getSender().getGender()
										+ " ";
								String status = red.getStatus();

								String statusInfo = "";
								// Status "01" and "02" each get a fixed label; any other status
								// adds an empty label to the title.
								if (status.equals("01")) {
									statusInfo = "抢红包";
								} else if (status.equals("02")) {
									statusInfo = "摇红包";
								}
								// For example, with nickname Ann, gender 1 and status 01, the
								// title is "Ann 1 ", then the label, a space, the amount converted
								// by AmountUtils.changeF2Y, and "元 ".
								map.put("title", detail
										+ statusInfo
										+ " "
										+ AmountUtils.changeF2Y(Long.valueOf(red
												.getAmount())) + "元 ");
								map.put("middle", detail);
								map.put("info", DateUtil.getTime(red
										.getGrabTime()));
								map.put("status", red.getStatus());
								map.put("img", red.getSender().getHeadImg());
								map.put("openid", red.getSender().getOpenId());
								map.put("friend", red.getSender());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Set whenever the reply held records, even if every row was skipped, so
						// the page still counts as consumed.
						advance = true;
					} else {
						// An empty first page and an empty later page get different messages.
						if (page == 1) {
							showMessage("空荡荡的,好孤独!");
						} else {
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Rows are kept only if pageNo still equals the page asked for. For example, if a
				// load-more for page 3 is running and a refresh sets pageNo to 2, the page-3 rows
				// are dropped.
				if (advance && page == pageNo) {
					mData.addAll(rows);
					pageNo++;
				}
				// Runs even when nothing was added, so the list always redraws and the footer is
				// always hidden.
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

	/**
	 * Runs the same load as onLoadingMore for page 1, replaces mData with it on success, and hides
	 * the header instead of the footer.
	 */
	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Page requested by this task and the rows built for it, applied on the UI thread.
			int page = 1;
			// loaded means the server answered with success, even if the reply was empty; advance
			// means at least one record came back.
			boolean loaded, advance;
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				QueryFetchRecordResp resp = null;
				if (type == 0) {
					resp = app.getPlayService().queryFetch(page);
				}
				if (type == 1) {
					resp = app.getPlayService().queryFetch(imei, page);
				}
				if (type == 2) {
					resp = app
							.getPlayService()
							.queryFetch(FetchType.SHAKE,
									"" + device.getMacAddress().hashCode(),
									page);
				}
				if (type == 3) {
					resp = app.getPlayService().queryNotFetch(page);
				}

				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					// Set before the empty check, so an empty success still clears the old rows in
					// onPostExecute.
					loaded = true;
					List<GroupRedItem> reds = resp.getRedItems();
					if (reds != null && !reds.isEmpty()) {
						for (GroupRedItem red : reds) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String detail = red.getSender().getNickName()
										+ " "
										+ red.getSender().getGender()
										+ " ";
								String status = red.getStatus();

								String statusInfo = "";
								if (status.equals("01")) {
									statusInfo = "抢红包";
								} else if (status.equals("02")) {
									statusInfo = "摇红包";
								}
								map.put("title", detail
										+ statusInfo
										+ " "
										+ AmountUtils.changeF2Y(Long.valueOf(red
												.getAmount())) + "元 ");
								map.put("middle", detail);
								map.put("info", DateUtil.getTime(red
										.getGrabTime()));
								map.put("status", red.getStatus());
								map.put("img", red.getSender().getHeadImg());
								map.put("openid", red.getSender().getOpenId());
								map.put("friend", red.getSender());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						advance = true;
					} else {
						showMessage("空荡荡的,好孤独!");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (loaded) {
					mData.clear();
					mData.addAll(rows);
					// A refresh with records sets pageNo to 2; an empty one sets it to 1, so the
					// next load-more asks for page 1 again.
					pageNo = advance ? page + 1 : page;
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}

}
