/*
 * Fragment that shows a paged list of point orders in a RefreshListView. onCreateView reads "type"
 * and "imei" from the host activity's intent, binds a PointOrderAdapter over mData, and starts a
 * first refresh after a one-second delay. Pull-down refresh and load-more each run the query in an
 * AsyncTask. Each order becomes a map with the keys title, middle, info and point; rows are
 * collected in the background and added to mData on the UI thread in onPostExecute. pageNo, shared
 * by both tasks, holds the next page that load-more asks for.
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

import com.welvivel.guess.protocol.entity.QueryPointOrderResp;
import com.welvivel.guess.protocol.entity.vo.PointOrder;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.PointOrderAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 	充值记录
 * </pre>
 */
public class QueryDepositRecordActivity extends Fragment implements OnRefreshListener {
	
	PlayApplication app;
	
	private View title;
	
	private RefreshListView lv;
	
	/**
	 * The adapter's backing list; the tasks change it only in onPostExecute, never from
	 * doInBackground.
	 */
	private List<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
	
	PointOrderAdapter adapter;
	
	/**
	 * After a refresh that returns rows this is 2, so the first load-more asks for page 2.
	 */
	private int pageNo = 1;
	
	Handler mHandler = new Handler();
	
	/**
	 * 0 queries the user's orders by page alone; 1 queries by imei and page.
	 */
	private int type = 0;
	private String imei="";
    private View baseView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = inflater.inflate(R.layout.activity_query_deposit_record,
				container, false);
        title =  baseView.findViewById(R.id.title);
        title.setVisibility(View.GONE);
		app = (PlayApplication) getActivity().getApplication();
		
		lv = (RefreshListView) baseView.findViewById(R.id.lv_send_record);
		type = getActivity().getIntent().getIntExtra("type", 0);
		imei = getActivity().getIntent().getStringExtra("imei");
		adapter = new PointOrderAdapter(getActivity(), mData, R.layout.listview_red_env_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);

		// Waits a second on a plain thread and then starts the first refresh; an exception during
		// the wait or the call is only logged.
		new Thread(){
			public void run() {	//延迟一秒后刷新
				try {
					Thread.sleep(1000);
					onDownPullRefresh();
				} catch (Exception ex) {  
					ex.printStackTrace();
				}
			}
		}.start();
		return baseView;
	}
	
	/**
	 * May be called from background threads. The posted runnable checks getActivity because the
	 * fragment can be detached by then; in that case the message is dropped.
	 */
	public void showMessage( final String msg ){
		mHandler.post( new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;
				Toast.makeText( getActivity(),msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Filled on the background thread and handed to mData only in onPostExecute.
			private final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
			@Override
			protected Void doInBackground(Void... voids) {
				QueryPointOrderResp resp =null;
				if (type==0){
					resp = app.getPlayService().queryPointOrder(pageNo);
				}else if (type==1){
					resp = app.getPlayService().queryPointOrder(imei,pageNo);
				}

				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				} else {
					List<PointOrder> orders = resp.getOrders();
					if( orders != null && !orders.isEmpty() ){
						for (PointOrder order : orders) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String taskName = order.getTaskName();
								// An order whose point value cannot be converted throws; the
								// exception is caught, and that order is skipped while the rest of
								// the page still loads.
								String money = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
								map.put("title", taskName);
								map.put("middle", order.getProvider());
								map.put("info", ""+order.getOrderTime());
								map.put("point", money + " 元");
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Advances once per non-empty page; an empty page leaves pageNo unchanged,
						// so a later load-more asks for the same page again.
						pageNo++;
					}else{
						// An empty result on page 1 shows the empty-list message; on a later page
						// it shows the no-more-data message.
						if (pageNo==1){
							showMessage("空荡荡的,好孤独!");
						}else{
							showMessage("没更多数据了");
						}
					}
				} 
				return null;
			}
			@Override
			protected void onPostExecute( Void aVoid ) { 
				// The rows gathered in doInBackground are added to mData here, and the adapter is
				// told after the whole page is added.
				mData.addAll(rows);
				adapter.notifyDataSetChanged(); // 通知数据已更新。
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		 // Pull-down reloads page 1: on success its rows replace mData and pageNo restarts from 1.
		 // It hides the header instead of the footer.
		 new AsyncTask<Void, Void, Void>() {
			private final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
			// Set only when the query succeeds; after an error the old rows stay on screen and are
			// not cleared.
			private boolean loaded;
			@Override
			protected Void doInBackground(Void... voids) {
				QueryPointOrderResp resp =null;
				if (type==0){
					resp = app.getPlayService().queryPointOrder(1);
				}else if (type==1){
					resp = app.getPlayService().queryPointOrder(imei,1);
				}

				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				} else {
					loaded = true;
					// Reset before the loop, so a non-empty first page leaves pageNo at 2 and an
					// empty one leaves it at 1, which also picks the empty-list message below.
					pageNo = 1;
					List<PointOrder> orders = resp.getOrders();
					if( orders != null && !orders.isEmpty() ){
						for (PointOrder order : orders) {
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String taskName = order.getTaskName();
								String money = AmountUtils.changeF2Y(Long.valueOf(order.getPoint()));
								map.put("title", taskName);
								map.put("middle", order.getProvider());
								map.put("info", ""+order.getOrderTime());
								map.put("point", money + " 元");
								rows.add(map);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo++;
					}else{
						if (pageNo==1){
							showMessage("空荡荡的,好孤独!");
						}else{
							showMessage("没更多数据了");
						}
					}
				} 
				return null;
			}
			@Override
			protected void onPostExecute( Void aVoid ) { 
				// Clearing is done here on the UI thread, in the same step as adding, so the
				// adapter never sees a half-replaced list.
				if (loaded)
					mData.clear();
				mData.addAll(rows);
				adapter.notifyDataSetChanged(); // 通知数据已更新。
				lv.hideHeaderView();
			}
		}.execute();
	}
}
