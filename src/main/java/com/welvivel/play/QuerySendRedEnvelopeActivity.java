/*
 * Shows a paged list of sent red envelopes, queried by page alone when the type extra is 0 and by
 * imei and page when it is 1. onCreate binds a RefreshListView to a ListBaseAdapter over mData and
 * starts a page-1 refresh after 300 ms. Both loaders call the play service on an AsyncTask, build
 * one map per GroupRed in doInBackground, and change mData only in onPostExecute. pageNo links
 * them: a refresh resets it, each non-empty page advances it, and loading more requests it.
 * Tapping a row sends that row's stored values to QueryRedEnvelopeDetailActivity.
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
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QuerySendRecordResp;
import com.welvivel.guess.protocol.entity.vo.GroupRed;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.ListBaseAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发红包记录
 */
public class QuerySendRedEnvelopeActivity extends Activity  implements OnRefreshListener{
	 ListBaseAdapter adapter;
	 PlayApplication app;
	 private RefreshListView lv;
	 /**
	  * Backing list of the adapter; only the onPostExecute callbacks change it, so it is only
	  * changed on the UI thread.
	  */
	 private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	 private int pageNo=1;
	 Handler mHandler=new Handler();
	 /**
	  * Query mode from the intent. It picks the service call, is passed on to the detail screen
	  * and decides when the password is masked.
	  */
	 private int type=0;
	 private String imei="";
	 
	 /**
	  * Makes the status bar translucent on KitKat and later, then has SystemBarTintManager paint
	  * it with the red colour resource; onCreate calls it after setContentView.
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
		app = (PlayApplication) this.getApplication();
		setContentView(R.layout.activity_query_send_record);
		test();
		// type defaults to 0 when the extra is absent; imei may then be null and is only read in
		// type 1.
		type=getIntent().getIntExtra("type", 0);
		imei=getIntent().getStringExtra("imei");
		lv = (RefreshListView) this.findViewById(R.id.lv_send_record);
		adapter=new ListBaseAdapter(this,mData,R.layout.listview_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView,
					View view, int positon, long id) {
				System.out.println("id="+id+",positon="+positon);
				
				adapterView.getAdapter();
				
				
				// Row positions are one higher than mData indices, so position 1 reads mData[0].
				Map<String, Object> item=mData.get(positon-1);
				System.out.println(item.get("orderId"));
				
				String orderId= (String) item.get("orderId");
				String token= (String) item.get("token");
				String shareTitle= (String) item.get("shareTitle");
				String shareImage= (String) item.get("shareImage");
				String shareUrl= (String) item.get("shareUrl");
				String remark= (String) item.get("remark");
				GroupRed red=(GroupRed) item.get("red");
				
				Intent intent=new Intent(QuerySendRedEnvelopeActivity.this,QueryRedEnvelopeDetailActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("token", token);
				intent.putExtra("shareTitle", shareTitle);
				intent.putExtra("shareImage", shareImage);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("remark", remark);
				intent.putExtra("type", type);
				intent.putExtra("red",red);
				
				QuerySendRedEnvelopeActivity.this.startActivity(intent);
				
			}
		});
		
		
		// The first load runs 300 ms after onCreate: lv.refersh() is called, then the page-1
		// request starts.
		mHandler.postDelayed(new Runnable() {
            public void run() {
                lv.refersh();
                onDownPullRefresh();
            }
        }, 300);
		
	}
	/**
	 * A pull-down requests page 1 again. On success its rows replace the rows already shown and
	 * pageNo restarts from there; a failed request leaves both as they were.
	 */
	public void onDownPullRefresh() {
		// Rows are gathered in a local list and copied into mData only on the UI thread, so the
		// adapter never sees a half-built list.
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		new AsyncTask<Void, Void, Void>() {
			// Set only when the response carries the success code; onPostExecute replaces mData
			// only then.
			boolean loaded;
			@Override
			protected Void doInBackground(Void... params) {
				QuerySendRecordResp resp = null;
				if(type==0){
					resp = app.getPlayService().querySendRedEnvRecord(1);
				}else if(type==1){
					resp = app.getPlayService().querySendRedEnvRecord(imei, 1);
				}
				
				// showMessage posts the toast to the UI handler, so it can be called from
				// doInBackground.
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					loaded = true;
					// Reset before the rows are built, so a later onLoadingMore continues after
					// page 1; with a non-empty page the increment below makes it 2.
					pageNo = 1;
					List<GroupRed> reds = resp.getGroupReds();
					if (reds != null && !reds.isEmpty()) {
						
						for(GroupRed red:reds){
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								// This local type shadows the field, which is reached as
								// QuerySendRedEnvelopeActivity.this.type below. Red types other
								// than relay, guess and steal keep the first label.
								String type = "普通红包";
								if(red.getRedType() == RedType.RELAY.type) {
									type = "接力红包";
								} else if(red.getRedType() == RedType.GUESS.type) {
									type = "猜红包";
								} else if(red.getRedType() == RedType.STEAL.type) {
									type = RedType.STEAL.name;
								}
								
								String status = "未抢光";
								// Status "00" keeps the first label; any other status gets the
								// second.
								if(!red.getStatus().equals("00")) {
									status = "已抢光";
								}
								
								// For a status-"00" envelope in type 1 the title shows **** in
								// place of the password and info uses getNoHourTime; every other
								// row shows the password and getTime. Example: count 5 gives a
								// title starting "5个  ", followed by the changeF2Y amount, "元 "
								// and the password in brackets.
								if(red.getStatus().equals("00") && QuerySendRedEnvelopeActivity.this.type ==1) {
									map.put("title", red.getCount() + "个  "+  AmountUtils.changeF2Y(Long.valueOf(red.getAmount())) + "元 "+" 口令[" + (QuerySendRedEnvelopeActivity.this.type ==0 ?red.getPassword() : "****") + "]");
									map.put("info", ""+DateUtil.getNoHourTime(red.getCreateTime()));
								} else {
									map.put("title", red.getCount() + "个  "+  AmountUtils.changeF2Y(Long.valueOf(red.getAmount())) + "元 " + " 口令[" + (red.getPassword()) + "]");
									map.put("info", ""+DateUtil.getTime(red.getCreateTime()));
								}
								
								
								map.put("middle", status+"  "+type);
								map.put("orderId", red.getOrderId());
								map.put("token", red.getPassword());
								map.put("shareUrl", red.getShareUrl());
								// Share image and title come from the response, so every row of
								// one page carries the same values.
								map.put("shareImage", resp.getShareImage());
								map.put("shareTitle", resp.getShareTitle());
								map.put("remark", red.getRemark());
								// The whole GroupRed is kept next to the flattened strings and is
								// passed on to the detail screen.
								map.put("red", red);
								rows.add(map);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo++;
						
					} else {
						// pageNo was just set to 1 above, so an empty first page here always gets
						// the first message.
						if(pageNo==1){
							showMessage("只抢不发是不是有点羞羞呢!");
						}else{
							showMessage("没更多数据了");
						}
						
					}
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the UI thread, so the rows replace the old ones and the
				// adapter is told here.
				if (loaded) {
					mData.clear();
					mData.addAll(rows);
				}
				// Notifying and hiding the header also run after a failure, which closes the
				// header while leaving mData unchanged.
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
				
			}
		}.execute();
	}
	

	/**
	 * mHandler was created with the activity on the UI thread, so the toast is shown there
	 * whichever thread calls this.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(QuerySendRedEnvelopeActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onLoadingMore() {
		// Appends the page numbered pageNo; unlike a refresh it never clears mData.
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				QuerySendRecordResp resp = null;
				if(type==0){
					resp = app.getPlayService().querySendRedEnvRecord(pageNo);
				}else if(type==1){
					resp = app.getPlayService().querySendRedEnvRecord(imei, pageNo);
				}
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<GroupRed> reds = resp.getGroupReds();
					if (reds != null && !reds.isEmpty()) {
						
						for(GroupRed red:reds){
							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String type = "普通红包";
								if(red.getRedType() == RedType.RELAY.type) {
									type = "接力红包";
								} else if(red.getRedType() == RedType.GUESS.type) {
									type = "猜红包";
								} else if(red.getRedType() == RedType.STEAL.type) {
									type = RedType.STEAL.name;
								}
								
								String status = "未抢光";
								if(!red.getStatus().equals("00")) {
									status = "已抢光";
								}
								
								if(red.getStatus().equals("00") && QuerySendRedEnvelopeActivity.this.type ==1) {
									map.put("title", red.getCount() + "个  "+  AmountUtils.changeF2Y(Long.valueOf(red.getAmount())) + "元 "+" 口令[" + (QuerySendRedEnvelopeActivity.this.type ==0 ?red.getPassword() : "****") + "]");
									map.put("info", ""+DateUtil.getNoHourTime(red.getCreateTime()));
								} else {
									map.put("title", red.getCount() + "个  "+  AmountUtils.changeF2Y(Long.valueOf(red.getAmount())) + "元 " + " 口令[" + (red.getPassword()) + "]");
									map.put("info", ""+DateUtil.getTime(red.getCreateTime()));
								}
								
								
								map.put("middle", status+"  "+type);
								
								// Replaces the info set above: type 0 shows getTime and any other
								// type shows getNoHourTime, whatever the status.
								map.put("info", ""+(QuerySendRedEnvelopeActivity.this.type ==0 ? DateUtil.getTime(red.getCreateTime()):DateUtil.getNoHourTime(red.getCreateTime())));
								map.put("orderId", red.getOrderId());
								map.put("token", red.getPassword());
								map.put("shareUrl", red.getShareUrl());
								map.put("shareImage", resp.getShareImage());
								map.put("shareTitle", resp.getShareTitle());
								map.put("remark", red.getRemark());
								map.put("red", red);
								
								rows.add(map);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo++;
						
					} else {
						// pageNo is still 1 only when no page has loaded, for example after a
						// refresh that found nothing.
						if(pageNo==1){
							showMessage("只抢不发是不是有点羞羞呢!");
						}else{
							showMessage("没更多数据了");
						}
						
					}
				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Rows go after the existing ones; on error or an empty page rows is empty and
				// only the footer closes.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
				
			}
		}.execute();
	}

	
	
	
}
