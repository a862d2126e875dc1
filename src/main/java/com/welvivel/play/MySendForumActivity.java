/*
 * Shows a pull-to-refresh list of forum posts in one of four modes, chosen by the integer "type"
 * extra: 0, 1 and 2 call different per-user queries on the play service, and 3 runs a keyword
 * search. Both refresh paths run the query in an AsyncTask. Each Forum becomes a row map holding
 * the title, a shortened info text, the focus/reply counts, the avatar and the Forum itself. The
 * rows go to onPostExecute, which changes mData on the UI thread. The shared pageNo counter tells
 * load-more which page to request next, while pull-down passes 1 in every branch; tapping a row
 * opens HotForumActivity with that Forum.
 */
package com.welvivel.play;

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

import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.adpater.ForumAdapater;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists forums for the mode given by the "type" extra. Pull-down refresh reloads the first page
 * and load-more appends later pages to the same mData list.
 */
public class MySendForumActivity extends Activity implements OnRefreshListener {

	/**
	 * Set in init and used by both background tasks to reach the play service.
	 */
	PlayApplication app;

	private RefreshListView lv;
	ForumAdapater adapter;

	/**
	 * The adapter holds this same list object, so rows are changed in place and followed by
	 * notifyDataSetChanged; reassigning the field would leave the adapter showing the old list.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * The page that the next load-more requests; it only moves forward after a successful,
	 * non-empty page.
	 */
	private int pageNo = 1;
	Handler mHandler = new Handler();
	private TextView title_middle;
	/**
	 * Defaults to 0 when the extra is absent; the title uses its last branch for any value other
	 * than 0, 1 or 3.
	 */
	private int type = 0;
	String keyword;

	/**
	 * Sets the translucent status flag only on API 19 and later, but creates the tint manager and
	 * applies the red status-bar tint on every version.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		final SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	/**
	 * getAttributes returns the window's current params; the flag change only takes effect once
	 * they are written back with setAttributes.
	 */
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
		setContentView(R.layout.activity_my_send_forum);
		test();
		title_middle = (TextView) findViewById(R.id.title_middle);
		// keyword is read only in mode 3, so it stays null in the other modes.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			title_middle.setText("我发表的帖子");
		} else if (type == 1) {
			title_middle.setText("我回复的帖子");
		} else if (type == 3) {
			keyword = getIntent().getStringExtra("keyword");
			title_middle.setText("关键字[" + keyword + "]");
		} else {
			title_middle.setText("我回复的楼层");
		}
		init();

	}

	public void init() {
		app = ((PlayApplication) getApplication());

		lv = (RefreshListView) findViewById(R.id.refresh_view);

		adapter = new ForumAdapater(this, mData, R.layout.listview_forum_item,
				true, getClass().getName());

		lv.setAdapter(adapter);
		// After registering for refresh callbacks, the first page is loaded by posting
		// onDownPullRefresh to mHandler about 100 ms after init returns, rather than calling it
		// inline.
		lv.setOnRefreshListener(this);
		// 获取数据
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onDownPullRefresh();
			}
		}, 100);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent(MySendForumActivity.this,
						HotForumActivity.class);
				// The click position is shifted down by one before indexing mData, so position 1
				// maps to the first row.
				Forum f = (Forum) mData.get(position - 1).get("forum");
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", f);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * Posts the toast to mHandler, which lets the background tasks call it from doInBackground.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {

			public void run() {
				Toast.makeText(MySendForumActivity.this, msg,
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Rows are collected here off the UI thread and only merged into mData in
			// onPostExecute.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... arg0) {

				QueryForumResp resp = null;
				// A type outside 0–3 leaves resp null, so the task returns without rows and
				// onPostExecute only hides the footer.
				if (type == 0) {
					resp = app.getPlayService().queryMyForum(pageNo);
				} else if (type == 1) {
					resp = app.getPlayService().queryMyReplyForums(pageNo);
				} else if (type == 2) {
					resp = app.getPlayService().queryMyReplyFloorForums(pageNo);
				} else if (type == 3) {
					resp = app.getPlayService().queryForums(keyword, pageNo);
				}

				if (resp == null) {
					return null;
				}
				// On an error code, only the description is shown; no rows are added and pageNo
				// stays the same.
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {

					showMessage(resp.getErrorDescr());

				} else {
					List<Forum> top = resp.getForums();
					// If the list is null or empty, the message depends on pageNo (page 1 means no
					// data at all, a later page means nothing more). pageNo is not advanced, so
					// the next load-more asks for the same page again.
					if (top == null || top.isEmpty()) {
						if (pageNo == 1) {
							showMessage("暂无数据");
						} else
							showMessage("没更多数据了");
					} else {
						for (Forum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Each forum is converted inside its own try. An exception on one
							// forum, such as a null info or customer, skips only that row, and the
							// rest of the page is still added.
							try {
								map.put("title", t.getTitle());
								// The info text is cut to at most 15 characters and "..." is
								// always appended. For example, 40 characters give 15 + "...", and
								// a 10-character text gives all 10 + "...".
								map.put("info",
										t.getInfo()
												.subSequence(
														0,
														t.getInfo().length() > 15 ? 15
																: t.getInfo()
																		.length())
												.toString()
												+ "...");
								map.put("other", t.getFocusCount() + "/"
										+ t.getReplyCount());
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Advances once per non-empty page, even if every row on it failed to
						// convert.
						pageNo++;

					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				// The footer is hidden whether or not any rows were added.
				lv.hideFooterView();
			}

		}.execute();

	}

	@Override
	public void onDownPullRefresh() {

		// Same fetch as onLoadingMore, but for the first page. On success it replaces mData and
		// restarts pageNo from there.
		new AsyncTask<Void, Void, Void>() {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Set only for a success response; it decides whether onPostExecute replaces the list,
			// so an error or a null response keeps the rows already shown.
			boolean loaded = false;

			@Override
			protected Void doInBackground(Void... arg0) {
				QueryForumResp resp = null;
				if (type == 0) {
					resp = app.getPlayService().queryMyForum(1);
				} else if (type == 1) {
					resp = app.getPlayService().queryMyReplyForums(1);
				} else if (type == 2) {
					resp = app.getPlayService().queryMyReplyFloorForums(1);
				} else if (type == 3) {
					resp = app.getPlayService().queryForums(keyword, 1);
				}
				if (resp == null) {
					return null;
				}

				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {

					showMessage(resp.getErrorDescr());

				} else {
					loaded = true;
					// Restarts paging. After a non-empty first page the increment below leaves
					// pageNo at 2, so the next load-more fetches page 2; an empty page leaves it
					// at 1.
					pageNo = 1;
					List<Forum> top = resp.getForums();
					if (top == null || top.isEmpty()) {
						// pageNo was just set to 1, so an empty result here shows the no-data
						// message.
						if (pageNo == 1) {
							showMessage("暂无数据");
						} else
							showMessage("没更多数据了");
					} else {
						for (Forum t : top) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								map.put("title", t.getTitle());
								map.put("info",
										t.getInfo()
												.subSequence(
														0,
														t.getInfo().length() > 15 ? 15
																: t.getInfo()
																		.length())
												.toString()
												+ "...");
								map.put("other", t.getFocusCount() + "/"
										+ t.getReplyCount());
								map.put("img", t.getCustomer().getHeadImg());
								map.put("forum", t);
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo++;

					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A successful but empty first page therefore clears the list.
				if (loaded) {
					mData.clear();
				}
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}

		}.execute();

	}

}
