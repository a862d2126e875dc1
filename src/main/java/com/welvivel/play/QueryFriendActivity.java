/*
 * Lists customers page by page in one of two modes chosen by the launching intent, and opens a
 * detail screen for a tapped entry. The queryFlag extra picks both the title and the mode sent
 * with every listCustomer request. RefreshListView triggers onDownPullRefresh and onLoadingMore.
 * Each fetches in an AsyncTask, builds row maps from Customer objects in the background, and
 * merges them into mData on the UI thread for CustomerAdapter. The pageNo field is shared between
 * the two loaders and is written from the background tasks.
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

import com.welvivel.guess.protocol.entity.ListCustomerResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.util.CustomerAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryFriendActivity extends Activity implements OnRefreshListener{

	private RefreshListView lv;
	// 保存用户列表数据
	private List<Map<String, Object>> mData;
	/**
	 * Next page to load more from. It grows only after a non-empty page; a successful pull-down
	 * reloads page 1 and restarts it from there.
	 */
	private int pageNo = 1;

	CustomerAdapter adapter;

	Handler mHandler;

	PlayApplication app;
	
	private TextView title_middle;
	
	/**
	 * Called from onCreate: on API 19 and later the status bar is made translucent, then
	 * SystemBarTintManager tints it red.
	 */
	public void test(){
		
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
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_friend);
		title_middle = (TextView) findViewById(R.id.title_middle);
		test();
		init();
	}

	/**
	 * Read once in init from the intent extra "queryFlag", defaulting to 0 when absent. A value of
	 * 0 shows the title 寻找师傅 and any other value shows 新人. The same value is sent with every page
	 * request.
	 */
	int queryFlag ;
	public void init(){
		queryFlag = getIntent().getIntExtra("queryFlag", 0);
		if(queryFlag == 0){
			title_middle.setText("寻找师傅");
		}else{
			title_middle.setText("新人");
		}
		// Must exist before the delayed first load and any showMessage call, since both post
		// through it.
		mHandler = new Handler();
		mData = new ArrayList<Map<String, Object>>();
		app = (PlayApplication)getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new CustomerAdapter(this, mData,
				R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		
		// The first load runs 100 ms after init through the pull-down path, so it also ends by
		// hiding the list header.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDownPullRefresh();
			}
		}, 100);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第一项为下拉刷新头部，数据下标需减一
				Map<String,Object> map = mData.get(position -1 );
				Customer c = (Customer)map.get("friend");
				// The tapped Customer is passed whole to ShowFriendActivity as a serializable
				// extra under "friend".
				Intent intent = new Intent(QueryFriendActivity.this, ShowFriendActivity.class);
				
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
			
		});
	}

	/**
	 * Posts the toast to mHandler so background tasks can report errors and empty pages on the UI
	 * thread.
	 */
	public void showMessage(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QueryFriendActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Rows built in the background; added to mData on the UI thread.
			private final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				// On a failed response no rows are added and pageNo keeps its value, so the next
				// load-more retries the same page.
				ListCustomerResp lcr = app.getPlayService().listCustomer(pageNo,queryFlag);
				
				if(!lcr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(lcr.getErrorDescr());
					return null;
				}else{
					List<Customer> c = lcr.getCustomers();
					
					if (c != null && !c.isEmpty()) {
						for (Customer t : c) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// The info line joins gender, province, city and the getPhoneMode
								// and getPhoneOsVer values with single spaces; a null field
								// appears as the text "null" through string concatenation.
								String info = t.getGender()
										+ " " + t.getProvince() +" "+t.getCity()+" "+t.getPhoneMode()+" "+t.getPhoneOsVer();
								map.put("title", t.getNickName());
								map.put("img", t.getHeadImg());
								map.put("info", "" + info);
								map.put("openid", t.getOpenId());
								map.put("friend", t);
								loaded.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Only a non-empty page moves pageNo on, so repeated empty replies keep
						// asking for the same page.
						pageNo = pageNo + 1;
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
				mData.addAll(loaded);
				adapter.notifyDataSetChanged();
				// The footer is hidden on every outcome, so a failed or empty load still ends the
				// loading state.
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Rows built in the background; they replace mData on the UI thread.
			private final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();
			private boolean reloaded;

			@Override
			protected Void doInBackground(Void... params) {
				// Always asks for page 1 with the current queryFlag, whatever pageNo was.
				ListCustomerResp lcr = app.getPlayService().listCustomer(1,queryFlag);
				
				if(!lcr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(lcr.getErrorDescr());
					return null;
				}else{
					reloaded = true;
					// Reset before the page is examined, so an empty first page leaves pageNo at 1
					// and shows the no-data toast, while a non-empty one ends at 2.
					pageNo = 1;
					List<Customer> c = lcr.getCustomers();
					
					if (c != null && !c.isEmpty()) {
						for (Customer t : c) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								
								String info = t.getGender()
										+ " " + t.getProvince() +" "+t.getCity()+" "+t.getPhoneMode()+" "+t.getPhoneOsVer();
								map.put("title", t.getNickName());
								map.put("img", t.getHeadImg());
								map.put("info", "" + info);
								map.put("openid", t.getOpenId());
								map.put("friend", t);
								loaded.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pageNo = pageNo + 1;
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
				// A successful but empty page clears the list; a failed request keeps the old
				// rows, since reloaded stays false and loaded is empty.
				if (reloaded)
					mData.clear();
				mData.addAll(loaded);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}

}
