/*
 * Shows a paged ranking of today's amounts of sent red envelopes, one row per TopPoint with the
 * amount and the customer's details, and opens ShowFriendActivity for a tapped row. onCreate sets
 * the title, binds a RefreshListView to a TopPointAdapter over mData and starts a page-1 refresh
 * after 300 ms. Both loaders call querySendTodayTop on an AsyncTask, build the row maps in
 * doInBackground and change mData only in onPostExecute. pageNo links them: a refresh resets it,
 * and loading more requests it and then advances it.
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

import com.welvivel.guess.protocol.entity.QuerySendEnvTopResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.TopPoint;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.util.TopPointAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询发红包金额（当日）排名
 *
 */
public class QuerySendTodayTopActivity extends Activity implements OnRefreshListener {

	 TopPointAdapter adapter;
	 PlayApplication app;
	 private RefreshListView lv;
	 /**
	  * Each row map holds title, img, info, openid and friend; the friend entry is the Customer a
	  * tap sends on.
	  */
	 private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	 /**
	  * Next page for loading more to request. It advances only after a non-empty page; a refresh
	  * that succeeds sets it to 2, or to 1 when page 1 is empty.
	  */
	 private int pageNo=1;
	 Handler mHandler=new Handler();
	 private TextView title;
	 
	 /**
	  * Makes the status bar translucent on KitKat and later, then has SystemBarTintManager paint
	  * it with the red colour resource.
	  */
	 public  void test(){
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本才修改状态栏
		      //透明状态栏
		      setTranslucentStatus(true);  
		    }
		    SystemBarTintManager tintManager=new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setStatusBarTintResource(R.color.red);//这部分处理绘制背景合状态栏    
		  }
		  
		   /**
		    * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's layout params and writes them
		    * back with setAttributes so the window picks up the change.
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
		setContentView(R.layout.activity_query_top_point);
		 test();
		/**
		 * 修改标题
		 */
		title=(TextView) this.findViewById(R.id.title_middle);
		title.setText("发红包当日排名");
		app = (PlayApplication) this.getApplication();
		lv = (RefreshListView) this.findViewById(R.id.lv_send_record);
		adapter=new TopPointAdapter(this,mData,R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// The delayed first refresh runs after the item listener below has already been
		// registered.
		mHandler.postDelayed(new Runnable() {
            public void run() {
                lv.refersh();
                onDownPullRefresh();
            }
        }, 300);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				
				// Position 1 maps to mData[0]; the stored Customer goes into a Bundle as a
				// Serializable extra under friend.
				Map<String, Object> map=mData.get(position-1);
				Customer c=(Customer) map.get("friend");
				
				Intent intent=new Intent(QuerySendTodayTopActivity.this,ShowFriendActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				QuerySendTodayTopActivity.this.startActivity(intent);
				
			}
		});
		
	}
	

	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(QuerySendTodayTopActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onLoadingMore() {
		
		new AsyncTask<Void, Void, Void>() {
			// Rows are collected per task and appended to mData in onPostExecute.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			@Override
			protected Void doInBackground(Void... params) {
				
				// Requests the page held in pageNo.
				QuerySendEnvTopResp resp = app.getPlayService().querySendTodayTop(pageNo);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<TopPoint> top = resp.getTops();
					if (top != null && !top.isEmpty()) {
						
						for(TopPoint t:top){
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// Customer fields are joined with single spaces; a null customer
								// throws, and the catch skips only that row.
								String detail=t.getCusomer().getNickName()+" "
										+t.getCusomer().getGender()+" "
										+t.getCusomer().getProvince()+" "
										+t.getCusomer().getCity()+" "
										+t.getCusomer().getPhoneMode()+" "
										+t.getCusomer().getPhoneOsVer();
								// The point value is parsed with Long.valueOf and converted by
								// AmountUtils.changeF2Y; a non-numeric value throws
								// NumberFormatException and drops that row only.
								String amount = AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
								map.put("title", amount+" 元");
								map.put("img", t.getCusomer().getHeadImg());
								
								map.put("info", ""+detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								
								rows.add(map);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						// Advances after any non-empty page, even when every row failed to format.
						pageNo++;
						
					} else {
						// pageNo is 1 only before any page has loaded, so the first message
						// reports an empty ranking.
						if(pageNo==1){
							showMessage("暂无数据");
						}else{
							showMessage("没更多数据了");
						}
						
					}
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// On error or an empty page rows is empty, so only the footer closes.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
				
			}
		}.execute();
	}
	/**
	 * Reloads page 1; its rows replace mData on the UI thread.
	 */
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Rows of page 1; null when the request fails.
			List<Map<String, Object>> rows;
			@Override
			protected Void doInBackground(Void... params) {
				
				QuerySendEnvTopResp resp = app.getPlayService().querySendTodayTop(1);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					// Created only on success, so an empty page still clears the ranking while a
					// failure leaves it as it was.
					rows = new ArrayList<Map<String, Object>>();
					List<TopPoint> top = resp.getTops();
					if (top != null && !top.isEmpty()) {
						
						for(TopPoint t:top){
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String detail=t.getCusomer().getNickName()+" "
										+t.getCusomer().getGender()+" "
										+t.getCusomer().getProvince()+" "
										+t.getCusomer().getCity()+" "
										+t.getCusomer().getPhoneMode()+" "
										+t.getCusomer().getPhoneOsVer();
								String amount = AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
								map.put("title", amount+" 元");
								map.put("img", t.getCusomer().getHeadImg());
								
								map.put("info", ""+detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								
								rows.add(map);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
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
				// Called on the UI thread: page 1 replaces the rows, and then the header is closed.
				if (rows != null) {
					mData.clear();
					mData.addAll(rows);
				}
				// Notifying and hiding the header also run after a failure, leaving the old rows
				// in place.
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
				
			}
		}.execute();
	}
	
}
