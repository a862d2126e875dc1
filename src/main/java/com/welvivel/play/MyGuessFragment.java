/*
 * Lists the user's guess records in a RefreshListView. Each row shows the sender's nickname, the
 * formatted creation time, an amount or a guessed-right label, and the guess token. init, called
 * from onCreateView once the layout is inflated, wires the adapter and schedules a first pull-down
 * refresh through mHandler. The pull-down and load-more tasks query the play service off the UI
 * thread and collect rows locally. They change mData only in onPostExecute, while pageNo tracks
 * the next page for load-more.
 */
package com.welvivel.play;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryGuessRecordResp;
import com.welvivel.guess.protocol.entity.vo.GuessRedRecord;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.GuessRecordAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGuessFragment extends Fragment implements OnRefreshListener{

	private View baseView;
	private Activity activity;
	private RefreshListView lv;
	GuessRecordAdapter adapter;
	PlayApplication app;
	private  List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page for onLoadingMore. Pull-down resets it to 1 and moves it to 2 when page 1 has
	 * records, and each non-empty load-more advances it by one.
	 */
	private int pageNo=1;
	@Override
	public void onAttach(Activity activity) {
	
		super.onAttach(activity);
		System.out.println("fragment_my_guess onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("fragment_my_guess onCreate");
	}

	/**
	 * Called from the background tasks. It posts the toast to mHandler and skips it when
	 * getActivity returns null, such as after the fragment is detached.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (getActivity() != null)
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment.
	 */
	Handler mHandler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		System.out.println("fragment_my_guess onCreateView");

		baseView = inflater.inflate(R.layout.fragment_my_guess,
				container, false);
		activity = getActivity();
		
		init();
		
		return baseView;
	}

	public void init() {
		app = (PlayApplication) this.getActivity().getApplication();
		lv = (RefreshListView) baseView.findViewById(R.id.lv_guess_record);
		adapter = new GuessRecordAdapter(getActivity(), mData,R.layout.listview_guess_record);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				onDownPullRefresh(); // 执行下拉刷新逻辑
			}
		}, 100);

	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {

			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			private boolean loaded;

			@Override
			protected Void doInBackground(Void... params) {

				// Always page 1, whatever pageNo holds. A null response is reported as a load
				// failure and leaves the list alone.
				QueryGuessRecordResp resp = app.getPlayService().queryGuessRecord(0, 1);

				if (resp == null) {

					showMessage("加载数据失败");

				} else if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					// Set only on success, so onPostExecute replaces mData only then and a failed
					// refresh keeps the old rows.
					loaded = true;
					pageNo = 1;

					List<GuessRedRecord> records = resp.getRecords();

					if (records != null && !records.isEmpty()) {
						for (GuessRedRecord guessRecord : records) {

							Map<String, Object> _map = new HashMap<String, Object>();

							try {

								// 左上 发红包人名称
								_map.put("leftTop",guessRecord.getSender().getNickName());
								// 左下 时间
								_map.put("leftBottom", DateUtil.getTime(guessRecord.getCreateTime()));
								
								// Converts the pay amount with AmountUtils.changeF2Y and shows it
								// with a leading minus. An amount of exactly 0 shows the
								// guessed-right label instead.
								String rigthTop = " - " + AmountUtils.changeF2Y(guessRecord.getPayAmount())+ " 元";
								if(guessRecord.getPayAmount() == 0){
									rigthTop = "猜中了";
								}
								_map.put("rightTop", rigthTop);
								// 右下
								_map.put("rightBottom", guessRecord.getGuessToken());

								rows.add(_map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						pageNo++;

					} else {
						// pageNo was just reset to 1 above, so an empty first page always takes
						// the first message here.
						if (pageNo == 1)

							showMessage("您还没有提现记录");
						else
							showMessage("没更多数据了");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Since rows is empty when page 1 has no records, a successful empty refresh
				// clears the list.
				if (loaded) {
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();

				lv.hideHeaderView();
			}
		}.execute();

	}

	@Override
	public void onLoadingMore() {

		new AsyncTask<Void, Void, Void>() {

			private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				// Same row building as pull-down, for the next page. It hides the footer instead of the
				// header.
				QueryGuessRecordResp resp = app.getPlayService().queryGuessRecord(0, pageNo);

				// A null or error response appends nothing and leaves pageNo unchanged, so the
				// next load-more requests the same page.
				if (resp == null) {

					showMessage("加载数据失败");

				} else if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {

					List<GuessRedRecord> records = resp.getRecords();

					if (records != null && !records.isEmpty()) {
						for (GuessRedRecord guessRecord : records) {

							Map<String, Object> _map = new HashMap<String, Object>();

							try {

								// 左上 发红包人名称
								_map.put("leftTop",guessRecord.getSender().getNickName());
								// 左下 时间
								_map.put("leftBottom", DateUtil.getTime(guessRecord.getCreateTime()));
								
								String rigthTop = " - "+AmountUtils.changeF2Y(guessRecord.getPayAmount())+ " 元";
								if(guessRecord.getPayAmount() == 0){
									rigthTop = "猜中了";
								}
								_map.put("rightTop", rigthTop);
								// 右下
								_map.put("rightBottom", guessRecord.getGuessToken()+ "");

								rows.add(_map);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						pageNo++;

					} else {
						// Unlike pull-down, pageNo can be above 1 here, so an empty later page
						// shows the no-more-data message.
						if (pageNo == 1)

							showMessage("您还没有提现记录");
						else
							showMessage("没更多数据了");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Appends even when rows is empty and always hides the footer, so the loading
				// indicator closes after any outcome.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();

				lv.hideFooterView();
			}
		}.execute();

	}

}
