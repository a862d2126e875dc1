/*
 * Search screen that lists customers from the play service, page by page, filtered by a typed
 * keyword. Each load runs the service call in an AsyncTask, builds row maps off the main thread,
 * then merges them into mData on the main thread. A pull-down or a search fetches page 1 and
 * replaces the rows, and load-more fetches pageNo and appends. A search clears the list, resets
 * pageNo and bumps loadGen. Tapping a row opens ShowFriendActivity with that row's Customer.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.ListCustomerResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.util.CustomerAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search screen backed by a paged customer list; load-more appends the next page to mData and
 * advances pageNo, a pull-down or a search loads page 1 in place of the rows.
 */
public class SearchFriendActivity extends Activity implements OnRefreshListener{
	PlayApplication app;
	private RefreshListView lv;
	CustomerAdapter adapter;
	private EditText et_search_keyword;
	private Button btn_search_keyword;
	
	/**
	 * Null until the user types or searches, so the first automatic load sends a null keyword.
	 */
	String keyword;
	
	/**
	 * Sent with every list request; it starts at 0 and is set to 3 once the text field holds more
	 * than one character, and nothing here resets it.
	 */
	int queryFlag=0;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private int pageNo = 1;
	/**
	 * Bumped on the main thread each time mData is cleared for a new query; a load started
	 * before that drops its rows and leaves pageNo alone.
	 */
	private int loadGen = 0;
	/**
	 * Created during field initialisation on the thread that builds the activity, so posted
	 * runnables and toasts run on that thread's looper.
	 */
	Handler mHandler =  new Handler();
	public void test(){
		// The translucent-status flag exists only from API 19, so older devices get only the tint.
		if ( Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);			
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.red);
	}
	

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears just the translucent-status bit and leaves the other window flags in
		// winParams unchanged.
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
		setContentView(R.layout.activity_search_friend);
		
		// Runs before the views are looked up, because it only touches the window and the status
		// bar.
		test();
		et_search_keyword=(EditText) findViewById(R.id.et_search_keyword);
		btn_search_keyword=(Button) findViewById(R.id.btn_search_keyword);
		init();
		setClick();
	}
	public void init() {
		app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.refresh_view);
		adapter = new CustomerAdapter(this, mData,
				R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Subtracts one from the position because the list reports positions that include
				// its header row, so position 1 is mData index 0.
				Customer c = (Customer) mData.get(position-1).get("friend");
				Intent intent = new Intent(SearchFriendActivity.this, ShowFriendActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		// Starts the first page-1 load 100 ms after setup rather than straight away.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onDownPullRefresh();
			}
		}, 100);
	}
	public void setClick(){
		//查询
		btn_search_keyword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				keyword=et_search_keyword.getText().toString();
				// An empty field only shows a prompt, and the list and paging state stay as they
				// were.
				if(keyword.equals("")){
					DialogToast.toast.show(SearchFriendActivity.this, "请输入查询字段");
				}else{
					// Clearing mData and bumping loadGen here makes any load already in flight
					// drop its rows when it finishes.
					mData.clear();
					loadGen++;
					adapter.notifyDataSetChanged();
					pageNo = 1;
					// After 300 ms the header is shown as refreshing and page 1 is fetched for the
					// new keyword.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv.refersh();
							onDownPullRefresh();
						}
					}, 300);
					
				}
				
			}
		});
		et_search_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
			    // Text longer than one character clears the list and resets paging but starts no
			    // load; the rows return on the next pull-down, load-more or search.
			    if(et_search_keyword.getText().toString().length()>1){
			    	queryFlag=3;
			    	 keyword=et_search_keyword.getText().toString();
			    	 mData.clear();
			    	 loadGen++;
						adapter.notifyDataSetChanged();
						pageNo = 1;
			    }
			}
		});
	}
	public void showMessage(final String msg) {
		// Posts the toast to mHandler, so the load tasks can call it from their background
		// threads.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast t = Toast.makeText(SearchFriendActivity.this, msg, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 20);
				t.show();
			}
		});

	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Rows are built here off the main thread and copied into mData only in onPostExecute,
			// so the adapter's list is never changed from the background.
			final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Captured when the task is created and compared in onPostExecute with the current
			// loadGen.
			final int gen = loadGen;
			boolean more;

			@Override
			protected Void doInBackground(Void... params) {

				ListCustomerResp resp = app.getPlayService().listCustomer(pageNo, queryFlag, keyword);
				// On a service error the message is shown, no rows are added and pageNo stays the
				// same.
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<Customer> c = resp.getCustomers();
					if (c!=null && !c.isEmpty()) {
						for (Customer t : c) {
							Map<String, Object> map = new HashMap<String, Object>();
							// An exception while building one row skips only that customer, and
							// the rest of the page is still added.
							try {								
								String detail = t.getGender()+" "+t.getProvince()+" "+t.getCity()+" "+t.getPhoneMode() +" "+t.getPhoneOsVer();
								map.put("title", t.getNickName());
								map.put("img", t.getHeadImg());
								map.put("info", ""+detail);
								map.put("openid", t.getOpenId());
								map.put("friend", t);
								
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Set only for a non-empty page, so an empty page does not advance pageNo.
						// For example, at pageNo 2 a page of 10 customers appends 10 rows and
						// moves to 3, while an empty page leaves it at 2 with a "no more" message.
						more = true;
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

			protected void onPostExecute(Void result) {
				// A search cleared the list after this load started: its rows belong to the old query.
				if (gen == loadGen) {
					mData.addAll(rows);
					if (more)
						pageNo++;
				}
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			};
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			final int gen = loadGen;
			boolean loaded, more;

			@Override
			protected Void doInBackground(Void... params) {

				// Always asks for page 1, whatever pageNo currently is.
				ListCustomerResp resp = app.getPlayService().listCustomer(1, queryFlag, keyword);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					// Marks a successful reply even when it holds no customers, so an empty page 1
					// still clears the list.
					loaded = true;
					List<Customer> c = resp.getCustomers();
					if (c!=null && !c.isEmpty()) {
						for (Customer t : c) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {								
								String detail = t.getGender()+" "+t.getProvince()+" "+t.getCity()+" "+t.getPhoneMode() +" "+t.getPhoneOsVer();
								map.put("title", t.getNickName());
								map.put("img", t.getHeadImg());
								map.put("info", ""+detail);
								map.put("openid", t.getOpenId());
								map.put("friend", t);
								
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						more = true;
					} else {
						showMessage("暂无数据");
					}

				}
				return null;
			}

			// Page 1 replaces the rows unless a search cleared the list after this load started; the
			// pull-down header is closed instead of the footer.
			protected void onPostExecute(Void result) {
				if (loaded && gen == loadGen) {
					mData.clear();
					mData.addAll(rows);
					// After a non-empty page 1 the next load-more asks for page 2, and after an
					// empty one it asks for page 1 again.
					pageNo = more ? 2 : 1;
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			};
		}.execute();
	}

}
