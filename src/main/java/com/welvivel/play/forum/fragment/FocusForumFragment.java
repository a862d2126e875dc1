/*
 * Shows the forums returned by queryFocusForums in a pull-to-refresh list. Each row in mData is a
 * map holding the title, shortened info, a "focus/reply" count string, the author's head image and
 * the Forum itself. onDownPullRefresh loads page 1 on a background thread and replaces the rows;
 * onLoadingMore loads page pageNo and appends. mData is changed only in onPostExecute on the UI
 * thread. The first load runs shortly after the view is created, and tapping a row opens
 * HotForumActivity with that forum.
 */
package com.welvivel.play.forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.HotForumActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.adpater.ForumAdapater;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusForumFragment extends Fragment implements OnRefreshListener {
	public ForumAdapater adapter;
	PlayApplication app;
	private View baseView;
	private RefreshListView lv;
	/**
	 * Shared with the adapter; the keys used are title, info, other, img and forum.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page for onLoadingMore: a successful refresh sets it to 2, and each non-empty load-more
	 * adds one.
	 */
	private int pageNo = 1;
	private Activity activity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("FocusForumFragment onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("FocusForumFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("FocusForumFragment onCreateView");
		baseView = inflater.inflate(R.layout.fragment_forum_hot, container,
				false);
		activity = getActivity();
		init();
		return baseView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化布局
	 */
	public void init() {
		app = (PlayApplication) getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		adapter = new ForumAdapater(activity, mData,
				R.layout.listview_forum_item, true, getClass().getName());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Posted after 100 ms so that both calls run on the UI thread once onCreateView has
		// returned the view.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 100);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent intent = new Intent(getActivity(), HotForumActivity.class);
				// Positions are one higher than mData indexes, so position 1 reads mData index 0.
				Forum f = (Forum) mData.get(position - 1).get("forum");
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", f);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	Handler mHandler = new Handler();

	/**
	 * Can be called from doInBackground because the toast is posted to mHandler.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {

			private List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				QueryForumResp resp = app.getPlayService().queryFocusForums(0,
						pageNo);

				// A null response stops silently; an error response shows its description. Either
				// way the page yields no rows.
				if (resp == null
						|| !resp.getErrorCode().equals(
								ErrorEnums.SUCCESS.getErrorCode())) {
					if (resp != null) {
						showMessage(resp.getErrorDescr());
					}
					return null;
				}
				List<Forum> top = resp.getForums();
				if (top == null || top.isEmpty()) {
					// Only an empty first page is reported as having no data; an empty later page
					// ends paging quietly.
					if (pageNo == 1) {
						showMessage("暂无数据");
					}
					return null;
				}
				for (Forum t : top) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						map.put("title", t.getTitle());
						// Keeps at most 15 characters and always appends "...": a 20-character
						// text becomes 18 characters, and "abc" becomes "abc...".
						map.put("info",
								t.getInfo()
										.subSequence(
												0,
												t.getInfo().length() > 15 ? 15
														: t.getInfo().length())
										+ "...");
						map.put("other", t.getFocusCount() + "/"
								+ t.getReplyCount());
						map.put("img", t.getCustomer().getHeadImg());
						map.put("forum", t);
						moreData.add(map);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Advanced only after a non-empty successful page, so a failed page is requested
				// again next time.
				pageNo++;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread; the footer is hidden even when nothing was added.
				mData.addAll(moreData);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}

		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {

			private List<Map<String, Object>> refershData = null;

			@Override
			protected Void doInBackground(Void... params) {
				// A refresh always restarts from page 1, whatever pageNo holds.
				final int page = 1;
				refershData = new ArrayList<Map<String, Object>>();
				QueryForumResp resp = app.getPlayService().queryFocusForums(0,
						page);

				if (resp == null
						|| !resp.getErrorCode().equals(
								ErrorEnums.SUCCESS.getErrorCode())) {
					if (resp != null) {
						showMessage(resp.getErrorDescr());
					}
					return null;
				}
				List<Forum> top = resp.getForums();
				if (top == null || top.isEmpty()) {
					if (page == 1) {
						showMessage("暂无数据");
					}
					return null;
				}
				for (Forum t : top) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						map.put("title", t.getTitle());
						map.put("info",
								t.getInfo()
										.subSequence(
												0,
												t.getInfo().length() > 15 ? 15
														: t.getInfo().length())
										+ "...");
						map.put("other", t.getFocusCount() + "/"
								+ t.getReplyCount());
						map.put("img", t.getCustomer().getHeadImg());
						map.put("forum", t);
						refershData.add(map);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Page 1 is now loaded, so the next load-more asks for page 2.
				pageNo = page + 1;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A failed or empty refresh keeps the rows already shown and only hides the
				// header.
				if (refershData == null || refershData.isEmpty()) {
					lv.hideHeaderView();
					return;
				}
				Log.e("ForumFragment",
						"NewForumFragment.onDownPullRefresh()."
								+ refershData.size());
				// Clearing before adding replaces the old rows instead of duplicating them.
				mData.clear();
				mData.addAll(refershData);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}

		}.execute();
	}

}
