/*
 * Shows the user's withdrawal records in a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreate makes this activity the list's refresh listener and starts a first refresh.
 * onDownPullRefresh and onLoadingMore each query the play service on a background task, turn each
 * WithdrawRecord into a string-keyed map, and hand the maps to the UI thread, which replaces or
 * extends mData and notifies the shared adapter. pageNo is shared by both tasks; it advances only
 * after a non-empty page.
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
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWithdrawRecordResp;
import com.welvivel.guess.protocol.entity.vo.WithdrawRecord;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.ListBaseAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's withdrawal records page by page. Refresh reloads page 1 into mData; load-more
 * fetches the page in pageNo and appends its rows to mData.
 */
public class QueryWithdrawActivity extends Activity implements OnRefreshListener {

	private RefreshListView lv;
	/**
	 * Handed to the adapter by reference and never reassigned; it is cleared and filled only in
	 * onPostExecute, each time followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page for load-more to request. A non-empty page 1 from refresh leaves it at 2, and each
	 * non-empty load-more adds one, so after pages 1 and 2 it is 3. An empty or failed page leaves
	 * it unchanged.
	 */
	private int pageNo = 1;
	PlayApplication app;
	ListBaseAdapter adapter;
	/**
	 * Created on the main thread that constructs the activity, so runnables posted to it from
	 * background tasks run where toasts may be shown.
	 */
	Handler mHandler = new Handler();
	/**
	 * On API 19 and above makes the status bar translucent, then tints it with the R.color.red
	 * resource; onCreate calls it right after setContentView.
	 */
	public void test() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one flag bit is changed: OR sets it, AND with its complement clears it, and
        // all other window flags stay as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect once the params are passed back through setAttributes.
        win.setAttributes(winParams);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_withdraw);
		test();
		app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		
		adapter = new ListBaseAdapter(this, mData, R.layout.listview_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// About 300 ms after onCreate, shows the refresh header and loads page 1 through the same
		// path a pull-down takes.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int positon, long id) {
				// Click positions are one ahead of mData indices, so position 1 opens
				// mData.get(0).
				Map<String, Object> map = mData.get(positon - 1);
				Intent intent = new Intent(QueryWithdrawActivity.this,
						WithdrawDetailActivity.class);
				String accountType = (String) map.get("accountType");
				String account = (String) map.get("account");
				String accountId = (String) map.get("accountId");
				String transNo = (String) map.get("transNo");
				String thirdPartyTransNo = (String) map.get("thirdPartyTransNo");
				String finishTime = (String) map.get("finishTime");
				String userName = (String) map.get("userName");
				String amount = (String) map.get("amount");
				String status = (String) map.get("status");
				String createTime = (String)map.get("createTime");
				String statusDescr = (String) map.get("statusDescr");
				String remark = (String) map.get("remark");
				// Every field of the row goes to WithdrawDetailActivity as a string extra;
				// "status" is the raw status code, not the label shown in the list.
				intent.putExtra("statusDescr", statusDescr);
				intent.putExtra("remark", remark);
				intent.putExtra("accountType", accountType);
				intent.putExtra("account", account);
				intent.putExtra("accountId", accountId);
				intent.putExtra("amount", amount);
				intent.putExtra("transNo", transNo);
				intent.putExtra("thirdPartyTransNo", thirdPartyTransNo);
				intent.putExtra("finishTime", finishTime);
				intent.putExtra("userName", userName);
				intent.putExtra("status", status);
				intent.putExtra("createTime", createTime);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reloads page 1. Once the request succeeds, its rows replace mData and pageNo restarts from
	 * page 1.
	 */
	@Override
	public void onDownPullRefresh() {
		// doInBackground makes the network call and builds rows off the UI thread; onPostExecute
		// then swaps them into mData on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			// Rows of page 1, or null when the request failed. They replace mData on the UI thread.
			private List<Map<String, Object>> rows;

			@Override
			protected Void doInBackground(Void... params) {
				QueryWithdrawRecordResp resp = app.getPlayService()
						.queryWithdrawRecord(1);
				// On a non-success code only a toast is shown; rows stays null, so onPostExecute
				// keeps the current list and just hides the header.
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					rows = new ArrayList<Map<String, Object>>();
					// Reset before the page is counted, so an empty page 1 takes the no-records
					// message below, and a non-empty one leaves pageNo at 2.
					pageNo = 1;
					List<WithdrawRecord> records = resp.getRecords();
					if (records != null && !records.isEmpty()) {
						for (WithdrawRecord record : records) {
							Map<String, Object> map = new HashMap<String, Object>();
							// An exception while building one record, such as a null account type
							// or status reaching equals, drops only that record; the rest of the
							// page is still added.
							try {
								String accountType = "";
								// The account type code maps to a display name; any other code
								// leaves it empty, so "middle" then starts with a space.
								if (record.getAccountType().equals("01")) {
									accountType = "支付宝";
								}
								if (record.getAccountType().equals("02")) {
									accountType = "财付通";
								}
								String status = "";
								if (record.getStatus().equals("00")) {
									status = "等待审核";
								}else if(record.getStatus().equals("02")){
									status = "审核不通过，请联系客服";
								} else if (record.getStatus().equals("03")) {
									status = "提现成功";
								} else if (record.getStatus().equals("01")) {
									status = "审核通过,转账中。";
									
								}
								map.put("account", record.getAccount());
								map.put("accountType", accountType);
								map.put("status", record.getStatus());
								map.put("amount", record.getAmount());
								map.put("createTime",
										DateUtil.getTime(record.getCreateTime()));
								// title, middle and info are the display strings; amount 50 with
								// status 03 gives title "50 元" and a middle of the account name, a
								// space and the success label.
								map.put("title", record.getAmount() + " 元");
								map.put("middle", accountType + " " + status);
								map.put("info",
										"" + DateUtil.getTime(record.getCreateTime()));
								map.put("transNo", record.getTransNo());
								map.put("statusDescr", record.getStatusDescr());
								map.put("remark", record.getRemark());
								map.put("thirdPartyTransNo", record.getThirdPartyTransNo());
								// A missing finish time becomes an empty string instead of going
								// through DateUtil.getTime.
								map.put("finishTime", record.getFinishTime()==null?"":DateUtil.getTime(record.getFinishTime()));
								map.put("userName", record.getUserName());
								map.put("accountId",record.getAccountId());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo++;
					} else {
						if(pageNo == 1){
							showMessage("您还没有提现记录");
						}else{
							showMessage("没更多数据了");
						}
						
					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// rows is non-null only after a success response, so an empty success still clears
				// the list.
				if (rows != null) {
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();
				// The header is hidden after success and failure alike.
				lv.hideHeaderView();
			}
		}.execute();
	}
	/**
	 * Callable from any thread, since the toast is posted through mHandler to the main thread.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QueryWithdrawActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
	/**
	 * Fetches the page in pageNo and appends it, hiding the footer instead of the header. The
	 * wording for statuses 01 and 02 differs from onDownPullRefresh.
	 */
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Rows of this page, appended to mData on the UI thread.
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				// Requests the page that refresh or the previous load-more left in pageNo.
				QueryWithdrawRecordResp resp = app.getPlayService()
						.queryWithdrawRecord(pageNo);
				// On failure rows stays empty, so onPostExecute appends nothing and only hides the
				// footer; pageNo is unchanged and the next load-more asks for the same page.
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<WithdrawRecord> records = resp.getRecords();
					if (records != null && !records.isEmpty()) {
						for (WithdrawRecord record : records) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String accountType = "";
								if (record.getAccountType().equals("01")) {
									accountType = "支付宝";
								}
								if (record.getAccountType().equals("02")) {
									accountType = "财付通";
								}
								String status = "";
								if (record.getStatus().equals("00")) {
									status = "等待审核";
								} else if (record.getStatus().equals("02")) {
									status = "审核不通过";
								} else if (record.getStatus().equals("03")) {
									status = "提现成功";
								} else if (record.getStatus().equals("01")) {
									status = "审核通过,正在转账";
								}
								map.put("createTime",
										DateUtil.getTime(record.getCreateTime()));
								map.put("account", record.getAccount());
								map.put("accountType", accountType);
								map.put("status", record.getStatus());
								map.put("amount", record.getAmount());
								map.put("title", record.getAmount() + " 元");
								map.put("middle", accountType + " " + status);
								map.put("info",
										"" + DateUtil.getTime(record.getCreateTime()));
								map.put("transNo", record.getTransNo());
								map.put("thirdPartyTransNo", record.getThirdPartyTransNo());
								map.put("finishTime", record.getFinishTime()==null?"":DateUtil.getTime(record.getFinishTime()));
								map.put("userName", record.getUserName());
								map.put("statusDescr", record.getStatusDescr());
								map.put("remark", record.getRemark());
								map.put("accountId",record.getAccountId());
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// An empty page keeps pageNo, so each further load-more requests the same
						// page again and repeats the no-more-data text.
						pageNo++;
					} else {
						if(pageNo == 1){
							showMessage("您还没有提现记录");
						}else{
							showMessage("没更多数据了");
						}
					}

				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Rows go after the current ones, so page 2 follows page 1 in the list.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();

	}
}
