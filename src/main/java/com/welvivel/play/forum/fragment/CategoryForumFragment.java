/*
 * Shows forum categories in a pull-to-refresh list. init binds the adapter to the shared mData
 * rows, each a map with title, info and the ForumCategory itself, and posts a first refresh.
 * onDownPullRefresh fetches page 1 on a background thread and replaces the rows; onLoadingMore
 * fetches page pageNo and appends to them. Both background steps only build a private list, and
 * mData is changed only in onPostExecute on the UI thread. Tapping a row opens
 * ForumCategoryActivity with the chosen category.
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

import com.welvivel.guess.protocol.entity.QueryForumCategoryResp;
import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.ForumCategoryActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.ForumCategoryAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 分类论坛页面
 */
public class CategoryForumFragment extends Fragment implements OnRefreshListener {
	ForumCategoryAdapter adapter;
	PlayApplication app;
	private View baseView;
	private RefreshListView lv;
	/**
	 * Shared with the adapter; it is only cleared or extended in onPostExecute, followed by
	 * notifyDataSetChanged.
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
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("CategoryForumFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("CategoryForumFragment onCreateView");
		activity = getActivity();
		baseView = inflater.inflate(R.layout.fragment_forum_category, container,
				false);
		init();
		return baseView;
	}

	/**
	 * 初始化布局
	 */
	public void init() {
		app = (PlayApplication) getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.refresh_view);
		adapter = new ForumCategoryAdapter(activity, mData,
				R.layout.listview_forum_category_item, false);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ForumCategoryActivity.class);
				// The list reports positions one higher than mData indexes, so position 1 maps to
				// mData index 0.
				ForumCategory c = (ForumCategory) mData.get(position - 1)
						.get("category");
				Bundle bundle = new Bundle();
				bundle.putSerializable("category", c);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Posted rather than called directly, so the first load starts after onCreateView has
		// returned the view.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDownPullRefresh();
			}
		}, 100);

	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; showMessage relies on this
	 * to show toasts requested from doInBackground.
	 */
	Handler mHandler = new Handler();

	/**
	 * Safe to call from any thread, because the toast is posted to mHandler instead of being shown
	 * directly.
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
				QueryForumCategoryResp resp = app.getPlayService()
						.queryForumCategory(pageNo);
				// On an error code the description is shown and moreData stays empty, so
				// onPostExecute appends nothing but still hides the footer.
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
					return null;
				}
				List<ForumCategory> top = resp.getCategorys();
				if (top == null || top.isEmpty()) {
					// An empty first page means there are no categories at all; an empty later
					// page just ends paging quietly.
					if (pageNo == 1) {
						showMessage("暂无数据");
					}
					return null;
				}
				for (ForumCategory t : top) {
					Map<String, Object> map = new HashMap<String, Object>();
					// A failure while building one row skips only that category.
					try {
						map.put("title", t.getName());
						map.put("info", t.getDescr());
						map.put("category", t);
						moreData.add(map);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Advanced only after a non-empty successful page, so a failed page is requested
				// again on the next load-more.
				pageNo++;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, after doInBackground, which only filled moreData.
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
				QueryForumCategoryResp resp = app.getPlayService()
						.queryForumCategory(page);
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
					return null;
				}
				List<ForumCategory> top = resp.getCategorys();
				if (top == null || top.isEmpty()) {
					if (page == 1) {
						showMessage("暂无数据");
					}
					return null;
				}
				for (ForumCategory t : top) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						map.put("title", t.getName());
						map.put("info", t.getDescr());
						map.put("category", t);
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
				// A failed or empty refresh keeps the rows already shown instead of clearing the
				// list.
				if (refershData == null || refershData.isEmpty()) {
					lv.hideHeaderView();
					return;
				}
				Log.e("ForumFragment",
						"NewForumFragment.onDownPullRefresh()."
								+ refershData.size());
				// Clearing before adding replaces the old rows, so repeated refreshes do not
				// duplicate them.
				mData.clear();
				mData.addAll(refershData);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}

		}.execute();
	}

}
