/*
 * Lists red-packet records from one of four service queries in a pull-to-refresh list. onCreate
 * reads the type and imei extras and binds a FetchRecordAdapter to mData. After 300 ms it starts
 * the first page-1 load. Both loaders call the service on an AsyncTask background thread and build
 * one map per GroupRedItem. They post every change to mData through mHandler, so the list changes
 * only on the main thread. The shared pageNo field decides which page load-more asks for next, and
 * tapping a row shows a dialog built from that item's create time.
 */
package com.welvivel.play;

import android.app.Activity;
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

import com.welvivel.guess.protocol.entity.QueryFetchRecordResp;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FetchType;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FetchRecordAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of red-packet records. The "type" extra picks the query (0 to 3). Pull-down reloads
 * page 1 and replaces mData; load-more appends the page at pageNo.
 */
public class QueryNotFetchRecordActivity extends Activity implements
		OnRefreshListener {
	
	/**
	 * Reads mData directly, so it must be notified after each add or clear.
	 */
	FetchRecordAdapter adapter;
	private RefreshListView lv;
	 PlayApplication app;
	/**
	 * One map per row, keyed "title", "info", "status", "img", "openid", "friend" and "red";
	 * changed only inside runnables posted to mHandler.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	/**
	 * Next page that onLoadingMore requests; refresh resets it to 1, and each non-empty page
	 * advances it by one.
	 */
	private int pageNo=1;
	/**
	 * Created with the activity on the main thread, so the runnables posted from background tasks
	 * run on the UI thread.
	 */
	Handler mHandler= new Handler();
	
	/**
	 * Selects the query: 0 queryFetch(page), 1 queryFetch(imei, page), 2 the SHAKE query keyed by
	 * a MAC-address hash, 3 queryNotFetch(page).
	 */
	private int type=0;
	private String imei="";
	private TextView title_right;
	private TextView title_middle;
	PhoneInfo device;
	/**
	 * On API 19 and above it first makes the status bar translucent, then tints the status bar red
	 * through SystemBarTintManager.
	 */
	public void test(){
		// 兼容4.4版本
	      if (Build.VERSION.SDK_INT >= 19) {
	            // 透明状态栏
	            setTranslucentStatus(true);
	        }
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        // 激活状态栏
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(R.color.red);

	}
	/**
	 * Edits the flags of the window's current attributes and writes them back; the flag takes
	 * effect only through setAttributes.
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
		setContentView(R.layout.activity_query_withdraw_record);
		test();
		// A missing extra gives 0, the plain queryFetch(page) query.
		type = getIntent().getIntExtra("type", 0);
		
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_right = (TextView) findViewById(R.id.title_right);
		device = PhoneInfo.getInstance(this);
		// Only types 2 and 3 replace the layout's title text.
		if(type==2){
			title_middle.setText("摇到的红包");
		}
		if(type==3){
			title_middle.setText("冒泡的红包");
		}
		
		// Read for every type but passed to the service only when type is 1.
		imei = getIntent().getStringExtra("imei");
		
		 app = (PlayApplication) getApplication();
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		adapter = new FetchRecordAdapter(QueryNotFetchRecordActivity.this,
				mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// After 300 ms, lv.refersh() and onDownPullRefresh() start the first load, whose
		// onPostExecute later calls hideHeaderView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				 // The click position is one ahead of mData, e.g. position 1 reads mData.get(0);
				 // the stored "red" item supplies the create time.
				 GroupRedItem red = (GroupRedItem) mData.get(position-1).get("red");
				 
				    DialogToast.toast.show(QueryNotFetchRecordActivity.this, "请在["+DateUtil.getAfterDay(red.getCreateTime())+"]摇我");
			}
		});
	}
	 /**
	  * Posts the toast to the main thread, so the background loaders can call it directly.
	  */
	 public void showMessage(final String msg ){
	    	 mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(QueryNotFetchRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	     }
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Exactly one of the four branches below assigns resp for type values 0 to 3.
				QueryFetchRecordResp resp=null;
				if(type==0){
					resp= app.getPlayService()
							.queryFetch(pageNo);
				
				}
				if(type==1){
					
					resp= app.getPlayService()
							.queryFetch(imei,pageNo);
				
				}
				if(type==2){
					resp= app.getPlayService()
							.queryFetch(FetchType.SHAKE,""+device.getMacAddress().hashCode(),pageNo);
					
					
				}
				if(type==3){
					
					
					resp= app.getPlayService()
							.queryNotFetch(pageNo);
				}
				// On a non-success code only a toast is shown and pageNo stays the same, so the
				// next load-more asks for the same page again.
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					List<GroupRedItem> reds = resp.getRedItems();
					if(reds!=null && !reds.isEmpty()){
						// Total from the response is shown in the title bar as the remaining
						// count.
						final long total =resp.getTotalCount();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								title_right.setText("剩余 "+ total);
							}
						});
						
						for(GroupRedItem red:reds){
							final Map<String, Object> map = new HashMap<String,Object>();
							// A failing item, for example one whose getSender() throws, is logged
							// and skipped while the rest of the page is still added.
							try {
								String  friend=red.getSender().getNickName();
								map.put("title", "来自［"+friend+"］的红包");
								map.put("title", "来自［"+friend+"］的红包");
								map.put("info", "冒泡时间 "+DateUtil.getAfterDay(red.getCreateTime()));
								map.put("status", red.getStatus());
								map.put("img", red.getSender().getHeadImg());
								map.put("openid", red.getSender().getOpenId());
								map.put("friend", red.getSender());
								map.put("red", red);
								// Each row is posted on its own and the adapter is notified once
								// per row, in the order the items arrived.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mData.add(map);
										adapter.notifyDataSetChanged();
									}
								});
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Advances only after a non-empty page, e.g. once pages 1 and 2 are
						// loaded, the next request is page 3.
						pageNo++;
					}else{
						// An empty reply gives the empty-list message while still on page 1, and
						// the no-more-data message after that.
						if(pageNo==1){
							showMessage("空荡荡的,好孤独!");
						}else{
							showMessage("没更多数据了");
						}
					}
				}
				return null;
					
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the main thread once the background work ends, then closes the
					// load-more footer.
					adapter.notifyDataSetChanged();
					lv.hideFooterView();
				}
			}.execute();
		

	}

	@Override
	public void onDownPullRefresh() {

		// Same row building as onLoadingMore, but it always asks for page 1 and clears the current
		// rows first.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				QueryFetchRecordResp resp=null;
				if(type==0){
					resp= app.getPlayService()
							.queryFetch(1);
				
				}
				if(type==1){
					
					resp= app.getPlayService()
							.queryFetch(imei,1);
				
				}
				if(type==2){
					resp= app.getPlayService()
							.queryFetch(FetchType.SHAKE,""+device.getMacAddress().hashCode(),1);
					
					
				}
				if(type==3){
					
					
					resp= app.getPlayService()
							.queryNotFetch(1);
				}
				
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					// Reset before the rows are counted, so a non-empty first page leaves pageNo
					// at 2 for the next load-more.
					pageNo=1;
					// Posted before any row is added, so the main-thread queue removes the old
					// rows before the new ones are appended.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mData.clear();
							adapter.notifyDataSetChanged();
						}
					});
					List<GroupRedItem> reds = resp.getRedItems();
					
					if(reds!=null && !reds.isEmpty()){
						final long total =resp.getTotalCount();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								title_right.setText("剩余 "+ total);
							}
						});
						for(GroupRedItem red:reds){
							final Map<String, Object> map = new HashMap<String,Object>();
							try {
								String  friend=red.getSender().getNickName();
								map.put("title", "来自［"+friend+"］的红包");
								map.put("title", "来自［"+friend+"］的红包");
								map.put("info", "冒泡时间 "+DateUtil.getAfterDay(red.getCreateTime()));
								map.put("status", red.getStatus());
								map.put("img", red.getSender().getHeadImg());
								map.put("openid", red.getSender().getOpenId());
								map.put("friend", red.getSender());
								map.put("red", red);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mData.add(map);
										adapter.notifyDataSetChanged();
									}
								});
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pageNo++;
					}else{
						// pageNo was set to 1 just above, so an empty first page takes the
						// empty-list branch.
						if(pageNo==1){
							showMessage("空荡荡的,好孤独!");
						}else{
							showMessage("没更多数据了");
						}
					}
				}
				return null;
					
				}

				@Override
				protected void onPostExecute(Void result) {
					adapter.notifyDataSetChanged();
					// Closes the pull-down header opened by the refresh.
					lv.hideHeaderView();
				}
			}.execute();
		
	}// end load

}
