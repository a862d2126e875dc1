/*
 * Searches chat tribes by number or nickname through the app's play service, shows the results
 * page by page in a pull-to-refresh list, and opens the tribe info screen when a row is tapped. A
 * search (from the button, or the delayed first load) resets pageNo to 1 and calls
 * onDownPullRefresh, which replaces mData with the first page. onLoadingMore appends the next
 * page. Both loads query on an AsyncTask worker, drop tribes already held in
 * TribeFragment.tribeList, and hand rows to the main thread before the adapter is notified. pageNo
 * is shared by both loads and moves forward only after a page that returned tribes.
 */
package com.welvivel.play.chat.fragment.tribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.welvivel.guess.protocol.entity.QueryTribeResp;
import com.welvivel.guess.protocol.entity.vo.TribeInfo;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.OpenIM;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.chat.fragment.Notification;
import com.welvivel.play.chat.fragment.TribeFragment;
import com.welvivel.play.util.TribeAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTribeActivity extends Activity implements
		OnRefreshListener {
	private static final String TAG = "SearchTribeActivity";
	/**
	 * Backing list for the adapter. Each row is a map with "tribeName" and "tribe" (the
	 * TribeInfo), which the item click reads back.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private RefreshListView lv;
	TribeAdapter adapter;
	private String keyword;
	/**
	 * Next page to request. For example, after page 1 returns tribes it becomes 2, so the next
	 * onLoadingMore asks for page 2.
	 */
	private int pageNo = 1;

	/**
	 * Id of the last tapped tribe, read later by startTribeInfoActivity.
	 */
	private long mTribeId;
	private YWTribe mTribe;
	private IYWTribeService mTribeService;

	private YWIMKit mIMKit;
	private PlayApplication app;

	/**
	 * Bound to the main looper, so worker threads and IM callbacks can post UI work back to it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_search_tribe);
		app = (PlayApplication) getApplication();
		init();
	}

	private void init() {
		initTitle();
		// OpenIM.mIMKit must already be set, since getTribeService is called on it at once.
		mIMKit = OpenIM.mIMKit;
		mTribeService = mIMKit.getTribeService();
		lv = (RefreshListView) findViewById(R.id.tribe_list_view);
		adapter = new TribeAdapter(SearchTribeActivity.this, mData,
				R.layout.listview_tribe_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Starts the first load 300 ms after setup: it shows the refresh header and loads page 1
		// with whatever keyword holds at that moment.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				pageNo = 1;
				onDownPullRefresh();
			}
		}, 300);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("zzzzzzzzzzzzzz " + (arg2 - 1));
				// arg2 - 1 turns the list position into an mData index, so position 1 maps to
				// mData[0].
				TribeInfo tribe = (TribeInfo) mData.get(arg2 - 1).get("tribe");
				mTribeId = Long.parseLong(tribe.getTribeId());
				System.out.println("zzzzzzzzzzzzzz " + (arg2 - 1) + ","
						+ mTribeId);
				mTribe = mTribeService.getTribe(mTribeId);
				// A locally known tribe with a role is opened directly. Otherwise the tribe is
				// fetched from the server and opened with the "tribe_join" op.
				if (mTribe != null && mTribe.getTribeRole() != null) {
					//已经加入群
					startTribeInfoActivity(null);
				} else {
					mTribeService.getTribeFromServer(new IWxCallback() {
						@Override
						public void onSuccess(Object... arg0) {
							// The success and error callbacks are both posted to mHandler, so the
							// activity start and the toast run on the main thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									startTribeInfoActivity("tribe_join");
								}
							});
						}

						@Override
						public void onProgress(int arg0) {
						}

						@Override
						public void onError(int errCode, String description) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Notification.showToastMsg(
											SearchTribeActivity.this,
											"没有搜索到群");
								}
							});
						}
					}, mTribeId);
				}
			}
		});
		
		final EditText tribeIdEditText = (EditText) findViewById(R.id.input_tribe_id);
		ImageView searchButton = (ImageView) findViewById(R.id.search_tribe);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword=tribeIdEditText.getText().toString();
				// Only a fully empty field is rejected. Whitespace alone still starts a search.
				if(keyword.equals("")) {
					Notification.showToastMsg(SearchTribeActivity.this, "请输入群号码/群昵称");
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 新的搜索从第一页开始
							pageNo = 1;
							// The old results are cleared at once so they do not stay visible
							// while the new search loads.
							mData.clear();
							adapter.notifyDataSetChanged();
							lv.refersh();
							onDownPullRefresh();
						}
					}, 1);
				}
			}
		});
	}

	//启动群资料页面
	private void startTribeInfoActivity(String op) {
		Intent intent = new Intent(SearchTribeActivity.this, TribeInfoActivity.class);
		intent.putExtra("tribe_id", mTribeId);
		// A null or empty op adds no "tribe_op" extra.
		if (!TextUtils.isEmpty(op)) {
			intent.putExtra("tribe_op", op);
		}
		startActivity(intent);
	}

	//初始化标题
	private void initTitle() {
		RelativeLayout titlebarRl = (RelativeLayout) findViewById(R.id.title_bar);
		titlebarRl.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) findViewById(R.id.title_self_title);
		TextView leftButton = (TextView) findViewById(R.id.left_button);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.demo_common_back_btn_white, 0, 0, 0);
		leftButton.setTextColor(Color.WHITE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebarRl.setBackgroundColor(Color.parseColor("#cf374a"));
		titleView.setTextColor(Color.WHITE);
		titleView.setText("加入群");
		TextView rightButton = (TextView) findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onDownPullRefresh() {
		// 刷新从第一页重新加载
		pageNo = 1;
		new AsyncTask<Void, Void, Void>() {
			// Filled on the worker thread and only moved into mData on the main thread.
			private List<Map<String, Object>> loaded;

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on the worker thread and reads keyword and pageNo as they stand when the
				// task runs.
				QueryTribeResp resp = app.getPlayService().queryTribe(keyword, "", "",
						pageNo);
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					// On an error, loaded stays null, so onPostExecute leaves the current mData
					// unchanged.
					showMessage(resp.getErrorDescr());
				} else {
					loaded = new ArrayList<Map<String, Object>>();
					List<TribeInfo> tribes = resp.getTribes();
					if (tribes != null && !tribes.isEmpty()) {
						for (TribeInfo tribe : tribes) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// Skips tribes already present in TribeFragment.tribeList. A
								// non-numeric id makes parseLong throw, which is caught, and only
								// that tribe is dropped.
								if (!TribeFragment.tribeList
										.containsKey(Long.parseLong(tribe
												.getTribeId()))) {
									map.put("tribeName", tribe.getTribeName());
									map.put("tribe", tribe);
									loaded.add(map);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Advances even when every tribe on the page was filtered out, so the next
						// load does not request the same page again.
						pageNo++;
					} else {
						// An empty page on page 1 means nothing matched. On a later page it means
						// the results are used up.
						if (pageNo == 1) {
							showMessage("群不存在");
						} else {
							showMessage("没更多数据了");
						}
					}					
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The page replaces mData on the main thread, the adapter is notified, and then
				// the refresh header is hidden.
				if (loaded != null) {
					// An empty page still gives a non-null, empty loaded, so mData is cleared.
					mData.clear();
					mData.addAll(loaded);
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}

	/**
	 * Safe to call from any thread, because the toast is posted to the main looper.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SearchTribeActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Created up front, so onPostExecute can always append. After an error or an empty
			// page it adds nothing.
			private final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... arg0) {
				QueryTribeResp resp = app.getPlayService().queryTribe(keyword, "", "",
						pageNo);
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<TribeInfo> tribes = resp.getTribes();
					if (tribes != null && !tribes.isEmpty()) {
						for (TribeInfo tribe : tribes) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								if (!TribeFragment.tribeList
										.containsKey(Long.parseLong(tribe
												.getTribeId()))) {
									map.put("tribeName", tribe.getTribeName());
									map.put("tribe", tribe);
									loaded.add(map);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pageNo++;
					} else {
						if (pageNo == 1) {
							showMessage("群不存在");
						} else {
							showMessage("没更多数据了");
						}
					}	
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Appends to the rows already shown instead of replacing them, unlike the
				// pull-down refresh.
				mData.addAll(loaded);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

}
