/*
 * Lets the user pick a forum category from a paged pull-to-refresh list and returns the choice to
 * the calling activity. RefreshListView calls onDownPullRefresh and onLoadingMore. Each fetches a
 * page from the play service on a background thread, turns each ForumCategory into a row map, and
 * hands the rows to mData on the UI thread, where ForumCategoryAdapter shows them. The shared
 * pageNo field links the two loaders: a refresh resets it and each non-empty load-more page
 * advances it. A tap either refuses with a toast or finishes with the category in the result
 * intent.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryForumCategoryResp;
import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.ForumCategoryAdapter;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询版块信息
 */
public class QueryForumCategoryActivity extends Activity implements OnRefreshListener{

	private RefreshListView lv;
	// 保存版块列表数据
	private List<Map<String, Object>> mData;
	/**
	 * The page the next load-more asks for; a successful non-empty refresh sets it to 2 and an
	 * empty one to 1.
	 */
	private int pageNo = 1;

	ForumCategoryAdapter adapter;

	Handler mHandler;

	PlayApplication app;
	/**
	 * Runs from onCreate after setContentView: on API 19 and later it makes the status bar
	 * translucent, then tints it red through SystemBarTintManager.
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
		setContentView(R.layout.activity_query_forum_category);
		test();
		// Created on the UI thread so that showMessage, called from background tasks, can post its
		// toasts back to that thread.
		mHandler = new Handler();
		mData = new ArrayList<Map<String, Object>>();
		app = (PlayApplication)getApplication();
		lv = (RefreshListView) findViewById(R.id.refresh_view);
		adapter = new ForumCategoryAdapter(this, mData,
				R.layout.listview_forum_category_item,true);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		
		// The first page is loaded 500 ms after creation through the same path as a pull-down, so
		// the list header is hidden again when that load ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 500);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第一项为下拉刷新头部，数据下标需减一
				Map<String,Object> map = mData.get(position -1 );
				ForumCategory c = (ForumCategory)map.get("category");
				
				// Categories whose open value is 1 are refused while the stored Auth preference is
				// "0", which is also the value used when the preference was never written.
				if (c!=null && c.getOpen() ==1 && PreferencesUtils.getStringPreference(QueryForumCategoryActivity.this, "Auth", "0").equals("0")) {
					showMessage("亲～,只有管理员才可以在官方版块发贴。");
					return;
				}
				Intent intent = new Intent();
				String title = (String)map.get("title");
				long id1 = (Long)map.get("id");
				intent.putExtra("category", title);
				intent.putExtra("id", id1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cate", c);
				intent.putExtras(bundle);
				// A pick returns result code 0 carrying the display title, the category id and the
				// serialized category.
				QueryForumCategoryActivity.this.setResult(0,intent);
				QueryForumCategoryActivity.this.finish();
			}
			
		});
		
	}

	/**
	 * Can be called from a background thread, because the toast is built and shown in a runnable
	 * posted to mHandler.
	 */
	public void showMessage(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast t = Toast.makeText(QueryForumCategoryActivity.this, message,
						Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP, 0, 20);
				t.show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread; on a failed response nothing is added and pageNo is
				// unchanged, so the next load-more asks for the same page again.
				QueryForumCategoryResp rfcr = app.getPlayService().queryForumCategory(pageNo);
				if(!rfcr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(rfcr.getErrorDescr());
					return null;
				}else{
					List<ForumCategory> top = rfcr.getCategorys();
					
					if (top != null && !top.isEmpty()) {
						for (ForumCategory t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// The title gets a suffix after a space. Name "A" with open 1
								// becomes "A (官方)". With free 1 and open not 1, it becomes "A (收费
								// …元)", using the price passed through AmountUtils.changeF2Y.
								// Otherwise it stays "A " with a trailing space.
								String appendMsg = " ";
								if(t.getOpen() ==1){
									appendMsg+="(官方)";
								}else if(t.getFree()==1){
									appendMsg+="(收费 "+AmountUtils.changeF2Y(Long.valueOf(t.getPrice()))+"元)";
								}
								
								map.put("title", t.getName()+appendMsg);
								map.put("info", t.getCreateDesc());
								map.put("id", t.getId());
								map.put("category", t);
								rows.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Advanced once per non-empty page, so after pages 1 and 2 the next
						// request is page 3.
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
				// mData is changed only here on the UI thread, after the background rows are
				// complete, so the adapter never sees a half-built page.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				// Hidden on every outcome, including failure and an empty page, so the loading
				// footer does not stay visible.
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Set only on a successful response, whether or not it held any categories.
			private boolean loaded;
			@Override
			protected Void doInBackground(Void... params) {
				// A pull-down reloads the first page; the rows are replaced only when it succeeds.
				QueryForumCategoryResp rfcr = app.getPlayService().queryForumCategory(1);
				if(!rfcr.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(rfcr.getErrorDescr());
					return null;
				}else{
					loaded = true;
					List<ForumCategory> top = rfcr.getCategorys();
					
					if (top != null && !top.isEmpty()) {
						for (ForumCategory t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String appendMsg = " ";
								if(t.getOpen() ==1){
									appendMsg+="(官方)";
								}else if(t.getFree()==1){
									appendMsg+="(收费 "+AmountUtils.changeF2Y(Long.valueOf(t.getPrice()))+"元)";
								}
								map.put("title", t.getName()+appendMsg);
								map.put("info", t.getCreateDesc());
								map.put("id", t.getId());
								map.put("category", t);
								rows.add(map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The next load-more continues from page 2, because page 1 is what was
						// just loaded.
						pageNo = 2;
					} else {
						pageNo = 1;
						showMessage("暂无数据");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A successful but empty page still clears the list, leaving it empty alongside
				// the no-data toast.
				if (loaded) {
					mData.clear();
				}
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		// Back returns result code -1 with an empty intent, which the caller can tell apart from a
		// pick's code 0.
		setResult(-1,intent);
	}

}
