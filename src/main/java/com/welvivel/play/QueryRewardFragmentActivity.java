/*
 * Shows the user's reward details in a pull-to-refresh list inside a fragment. Both refresh paths
 * fetch a page of orders from the play service on a background thread and turn each order into a
 * map of display strings. They hand the rows to the UI thread, which updates mData, notifies the
 * adapter and closes the list's header or footer. The page counter and mData are shared by both
 * paths, and mData is changed only in onPostExecute.
 */
package com.welvivel.play;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryRewardOrderResp;
import com.welvivel.guess.protocol.entity.vo.RewardOrder;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.RewardItemAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖励明细
 * 
 */
public class QueryRewardFragmentActivity extends Fragment implements //
		OnRefreshListener {
	/**
	 * Reward detail list shown as a fragment; loading more fetches the next page from the play
	 * service and appends its rows to mData, a pull-down refresh reloads the first page.
	 */
	PlayApplication app;
	RewardItemAdapter adapter;
	private View baseView;
	private View title;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private RefreshListView lv;
	/**
	 * Next page to request. Loading more advances it; a successful refresh sets it to 2, or to 1
	 * when the first page comes back empty.
	 */
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's own title bar is hidden, and the list is bound to mData through the adapter
		// before any load starts.
		super.onCreate(savedInstanceState);
		this.baseView = inflater.inflate(R.layout.activity_query_deposit_record, container,
				false);
		title = baseView.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		this.app = (PlayApplication) getActivity().getApplication();
		this.lv = (RefreshListView) baseView.findViewById(R.id.lv_send_record);
		this.adapter = new RewardItemAdapter(getActivity(), mData, R.layout.listview_reward_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);

		// After a 300 ms delay the header is opened and the first-page load runs, so the list
		// starts in its refreshing state as though the user had pulled down.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				QueryRewardFragmentActivity.this.lv.refersh();
				QueryRewardFragmentActivity.this.onDownPullRefresh();
			}
		}, 300);
		return baseView;

	}

	/**
	 * Created with the fragment on the main thread, so posts from the background tasks run on the
	 * UI thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Called from doInBackground, so the toast is posted to mHandler rather than shown directly.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The fragment may already be detached when a slow request finishes; without an
				// activity there is no context for the toast.
				if (getActivity() == null)
					return;
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Filled on the background thread and read only in onPostExecute, so mData itself is
			// never touched off the UI thread.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				QueryRewardOrderResp resp = app.getPlayService()
						.queryRewardOrder(pageNo );
				// 如果失败
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
					return null;
				}
				// 成功
				List<RewardOrder> orders = resp.getOrders();
				// An empty page does not advance pageNo, so the next load-more asks for the same
				// page again.
				if (orders == null || orders.isEmpty()) {
					if (pageNo != 1)
						showMessage("没更多数据了");
					return null;
				}
				for (RewardOrder order : orders) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						// Point values arrive as strings; a non-numeric one makes Long.valueOf
						// throw, which skips that order only.
						String point = AmountUtils.changeF2Y(Long.valueOf(order.getAfterPoint()));
						map.put("balance", point);
						point = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
						map.put("left", order.getFromNickname());
						map.put("middle", point);
						map.put("right", "" + DateUtil.getTimeDDHHmm(order.getCreateTime()));
						map.put("rewardType", order.getRewardType());
						map.put("productName", order.getProductName());
						rows.add(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This advances even if every order on the page was skipped, so a page of bad rows
				// is not refetched.
				pageNo++;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				// Runs on failure too, with rows empty, so the footer always closes.
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		// Same row building as onLoadingMore, but fetches the first page, replaces the rows and
		// closes the header instead of the footer.
		new AsyncTask<Void, Void, Void>() {
			// Left null when the request fails, which tells onPostExecute to keep the current
			// list.
			List<Map<String, Object>> rows = null;

			@Override
			protected Void doInBackground(Void... params) {
				QueryRewardOrderResp resp = app.getPlayService()
						.queryRewardOrder(1);
				// 如果失败
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
					return null;
				}
				// 成功
				List<RewardOrder> orders = resp.getOrders();
				// Created only after success, so an empty first page still gives a non-null empty
				// list and clears mData.
				rows = new ArrayList<Map<String, Object>>();
				if (orders == null || orders.isEmpty())
					return null;
				for (RewardOrder order : orders) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						String point = AmountUtils.changeF2Y(Long.valueOf(order
								.getAfterPoint()));
						map.put("balance", point);
						point = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
						map.put("left", order.getFromNickname());
						map.put("middle", point);
						map.put("right",
								""
										+ DateUtil.getTimeDDHHmm(order
												.getCreateTime()));
						map.put("rewardType", order.getRewardType());
						map.put("productName", order.getProductName());
						rows.add(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (rows != null) {
					mData.clear();
					mData.addAll(rows);
					// Three rows loaded give 2, so the next load-more asks for page 2; an empty
					// result gives 1, so it retries the first page.
					pageNo = rows.isEmpty() ? 1 : 2;
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}
}
