/*
 * Shows a paged, pull-to-refresh list of the user's withdrawal accounts and opens the withdrawal
 * screen for a tapped entry. The starting intent chooses whether queries go by current user (type
 * 0) or by the given imei (type 1). A pull-down refresh refetches page 1 and replaces mData, while
 * load-more fetches pageNo and appends. Both run the service call in an AsyncTask background
 * thread and change mData and the adapter only in onPostExecute on the main thread. pageNo is
 * shared state: it names the next page to fetch and advances after each non-empty page.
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
import android.widget.Button;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWithdrawAccountResp;
import com.welvivel.guess.protocol.entity.vo.WithdrawAccount;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.util.ListBaseAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawAccountListActivity extends Activity implements OnRefreshListener {

	ListBaseAdapter adapter;
	PlayApplication app;
	private Button btn_add_withdraw_account;
	/**
	 * Row maps backing the adapter; each holds the keys title, middle, info, accountId and account
	 * built in the load tasks.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private RefreshListView lv;
	/**
	 * Next page to request on load-more; set to 1 by refresh and onRestart and incremented once
	 * per non-empty page.
	 */
	private int pageNo = 1;
	Handler mHandler = new Handler();
	
	private int type = 0;// 0按当前用户查询，1按imei查询
	/**
	 * Overwritten in onCreate with the imei extra, which is null when the extra is absent; only
	 * used when type is 1.
	 */
	private String imei = "";
	
	/**
	 * 设置沉浸式状态栏
	 */
	public void test(){
		// FLAG_TRANSLUCENT_STATUS is set only on API 19 and later, while the tint manager is
		// enabled on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.red);
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving other window flags as they were,
		// then writes the attributes back so the window applies them.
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
		setContentView(R.layout.activity_withdraw_account_list);
		test();
		// Reads the query mode and imei before findView, whose delayed refresh depends on them.
		this.type = getIntent().getIntExtra("type", 0);
		this.imei = getIntent().getStringExtra("imei");
		findView();
		init();
	}

	public void findView() {
		btn_add_withdraw_account = (Button) findViewById(R.id.btn_add_withdraw_account);
		app = (PlayApplication) getApplication();
		// 初始化lv和对应的adapter
				lv = (RefreshListView) findViewById(R.id.lv_send_record);
				adapter = new ListBaseAdapter(this, mData, R.layout.listview_wtihdraw_acount_item);
				lv.setAdapter(adapter);
				lv.setOnRefreshListener(this);
				
				// The first load is deferred about 100 ms on the main thread's queue, so it runs
				// after init has attached the click listeners.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onDownPullRefresh();
					}
				}, 100);
	}
	
	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads from page 1: pageNo is reset and the list emptied
		// first, so onLoadingMore's append rebuilds it instead of adding duplicates.
		pageNo = 1;
		mData.clear();
		adapter.notifyDataSetChanged();
		onLoadingMore();
	}

	public void init() {
		btn_add_withdraw_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WithdrawAccountListActivity.this,AddWithdrawAccountActivity.class);
				startActivity(i);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
				//1.0 根据当前holder的position去这个mData获取对应的数据
				//2.0 跳转之后对应的界面去
				//总结:跳转到对应的界面，并且把对应的mData每个对象保存的值传递下一个界面
				Map<String, Object> map = mData.get(positon - 1);
				// The row map was fetched with the position minus one, so list position 1 maps to
				// mData index 0.
				String accountType = (String) map.get("title");
				String account = (String) map.get("account");
				String accountId = (String) map.get("accountId");
				// Passes the row's display label, account and account id as extras under the same
				// three keys that WithdrawActivity reads.
				Intent intent = new Intent(WithdrawAccountListActivity.this,WithdrawActivity.class);
				intent.putExtra("accountType", accountType);
				intent.putExtra("account", account);
				intent.putExtra("accountId", accountId);
				startActivity(intent);
			}
		});
	}
	
	public void showMessage(final String msg){
		// Posts the toast to the main thread because the load tasks call this from doInBackground.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(WithdrawAccountListActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	@Override
	public void onLoadingMore() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			// Rows collected off the main thread and handed to mData only in onPostExecute.
			List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
			@Override
			protected Void doInBackground(Void... params) {
				QueryWithdrawAccountResp sr = null;
				if(type == 0){
					// Requests the page held in pageNo at the moment the background work runs.
					sr = app.getPlayService().queryWithdrawAccount(pageNo);
				}else if(type == 1){
					sr = app.getPlayService().queryWithdrawAccount(imei,pageNo);
				}
				// On an error code the description is toasted and newData stays empty, so
				// onPostExecute appends nothing and just hides the footer.
				if (!sr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(sr.getErrorDescr());
				} else {
					List<WithdrawAccount> accounts = sr.getAccounts();
					if (accounts != null && !accounts.isEmpty()) {
						for (WithdrawAccount withdrawAccount : accounts) {
							Map<String, Object> map = new HashMap<String,Object>();
							// An exception while building one row is printed and that row is
							// skipped; the remaining rows still load.
							try {
								String accountType  = "";
								// Codes 01 and 02 map to display labels; any other code leaves the
								// title empty.
								if(withdrawAccount.getAccountType().equals("01")){
									accountType = "支付宝";
								}else if(withdrawAccount.getAccountType().equals("02")){
									accountType =  "财付通";
								}
								map.put("title", accountType);
								map.put("middle", "");
								map.put("info", withdrawAccount.getUserName()+" "+withdrawAccount.getAccount());
								// accountId is stored as a string so it can later travel as a
								// string extra.
								map.put("accountId", withdrawAccount.getAccountId()+"");
								map.put("account", withdrawAccount.getAccount());
								newData.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Advances once per non-empty page, even if some rows failed to build.
						pageNo++;
					} else {
						// An empty page is reported as having no accounts when it is the first
						// page, and otherwise as the end of the list.
						if(pageNo == 1){
							showMessage("亲，您还未添加提现账户。");
						}else{
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// RefreshListView 显示之前添加的数据
				mData.addAll(newData);
				// Notifies the adapter and closes the load-more footer whether or not any rows
				// arrived.
				adapter.notifyDataSetChanged();
				lv.hideFooterView();//底部关闭操作
			}
		};
		task.execute();

	}
	
	@Override
	public void onDownPullRefresh() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
			// Set only on a successful response, so a failed refresh keeps the rows already shown.
			boolean loaded;
			@Override
			protected Void doInBackground(Void... params) {
				QueryWithdrawAccountResp sr = null;
				if(type == 0){
					// Asks for page 1 regardless of pageNo.
					sr = app.getPlayService().queryWithdrawAccount(1);
				}else if(type == 1){
					sr = app.getPlayService().queryWithdrawAccount(imei,1);
				}
				if (!sr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(sr.getErrorDescr());
				} else {
					loaded = true;
					// Resets paging: after a non-empty first page pageNo becomes 2, so the next
					// load-more fetches page 2.
					pageNo = 1;
					List<WithdrawAccount> accounts = sr.getAccounts();
					if (accounts != null && !accounts.isEmpty()) {
						for (WithdrawAccount withdrawAccount : accounts) {
							Map<String, Object> map = new HashMap<String,Object>();
							try {
								String accountType  = "";
								if(withdrawAccount.getAccountType().equals("01")){
									accountType = "支付宝";
								}else if(withdrawAccount.getAccountType().equals("02")){
									accountType =  "财付通";
								}
								map.put("title", accountType);
								map.put("middle", "");
								map.put("info", withdrawAccount.getUserName()+" "+withdrawAccount.getAccount());
								map.put("accountId", withdrawAccount.getAccountId()+"");
								map.put("account", withdrawAccount.getAccount());
								newData.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pageNo++;
					} else {
						// pageNo was just set to 1, so an empty successful refresh shows the
						// no-accounts message.
						if(pageNo == 1){
							showMessage("亲，您还未添加提现账户。");
						}else{
							showMessage("没更多数据了");
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// RefreshListView 显示之前添加的数据
				if (loaded)
					mData.clear();
				// When loaded, old rows are cleared before appending, so a successful but empty
				// refresh leaves the list empty.
				mData.addAll(newData);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();//顶部关闭操作
				
			}

		
		};
		task.execute();

	}
}
