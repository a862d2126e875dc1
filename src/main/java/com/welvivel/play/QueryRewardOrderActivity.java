/*
 * Shows a titled list of reward orders in an activity with pull-to-refresh and load-more. Each
 * path fetches a page from the play service in a background task and formats each order into left,
 * middle and right display strings. The rows are then merged into mData on the UI thread. pageNo
 * is shared by both paths, and any error or empty-result text is shown as a toast posted through
 * mHandler.
 */
package com.welvivel.play;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryRewardOrderResp;
import com.welvivel.guess.protocol.entity.vo.RewardOrder;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.RewardOrderAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 彩金记录
 * 
 */
public class QueryRewardOrderActivity extends AdBaseActivity implements //
		OnRefreshListener {
	PlayApplication app;
	RewardOrderAdapter adapter;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private RefreshListView lv;
	/**
	 * Next page to load more from; a successful pull-down reloads page 1 and restarts it from
	 * there.
	 */
	private int pageNo = 1;
	private TextView title_middle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_deposit_record);
		title_middle = (TextView) findViewById(R.id.title_middle);
		// The layout is shared with other record screens, so the title text is set here.
		title_middle.setText("奖励记录");
		this.app = (PlayApplication) getApplication();
		this.lv = (RefreshListView) findViewById(R.id.lv_send_record);
		this.adapter = new RewardOrderAdapter(this, mData,
				R.layout.listview_reward_order);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);

		// Opening the header and loading page 1 after 300 ms makes the first load look like a user
		// pull-down.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				QueryRewardOrderActivity.this.lv.refersh();
				QueryRewardOrderActivity.this.onDownPullRefresh();
			}
		}, 300);

	}

	Handler mHandler = new Handler();

	/**
	 * Overrides the base activity's version. It posts to the main-thread handler because both
	 * background tasks call it.
	 */
	@Override
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QueryRewardOrderActivity.this,
						msg
						, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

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
				if (orders == null || orders.isEmpty()) {
					// The first page being empty means there are no records at all, which gets a
					// different message from running out of later pages.
					if (pageNo == 1)
						showMessage("还没有徒弟出师呢，继续努力哦！");
					else
						showMessage("没更多数据了");
					return null;
				}
				for (RewardOrder order : orders) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						// An order whose point value cannot be parsed throws and is dropped, while
						// the rest of the page is kept.
						String point = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
						map.put("left", order.getFromNickname());
						// The currency suffix is appended here because the adapter shows the
						// middle string as given.
						map.put("middle", point + " 元");
						map.put("right",
								"" + DateUtil.getTimeDDHHmm(order.getCreateTime()));
						rows.add(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Only a non-empty page advances the counter, so an empty later page is requested
				// again on the next load-more.
				pageNo++;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		// Same row building as onLoadingMore, but fetches page 1, replaces the rows on success and
		// closes the header instead of the footer.
		new AsyncTask<Void, Void, Void>() {
			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Set only when the service reports success, and read by onPostExecute on the UI
			// thread once the background work is done.
			private boolean loaded;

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
				loaded = true;
				// Reset before parsing, so pageNo is always 1 when the empty check below runs.
				pageNo = 1;
				List<RewardOrder> orders = resp.getOrders();
				if (orders == null || orders.isEmpty()) {
					if (pageNo == 1)
						showMessage("还没有徒弟出师呢，继续努力哦！");
					else
						showMessage("没更多数据了");
					return null;
				}
				for (RewardOrder order : orders) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						String point = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
						map.put("left", order.getFromNickname());
						map.put("middle", point + " 元");
						map.put("right",
								"" + DateUtil.getTimeDDHHmm(order.getCreateTime()));
						rows.add(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A non-empty first page leaves pageNo at 2 for the next load-more.
				pageNo++;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A failed request leaves rows empty and loaded false, so the current list stays
				// as it was; a successful but empty page clears it.
				if (loaded)
					mData.clear();
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}
}
