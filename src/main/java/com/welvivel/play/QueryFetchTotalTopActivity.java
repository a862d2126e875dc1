/*
 * Shows the all-time red-packet ranking in a pull-to-refresh list, page by page. After onCreate
 * wires a TopPointAdapter to mData, a delayed pull refresh loads page 1. Each pull or load-more
 * request calls queryFetchTotalTop on a background AsyncTask, maps every returned TopPoint to a
 * row map, and hands the rows to the UI thread in onPostExecute. pageNo, the page the next
 * load-more will fetch, is updated on the worker thread. Tapping a row starts ShowFriendActivity
 * with the Customer stored in that row.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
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

import com.welvivel.guess.protocol.entity.QueryFetchEnvTopResp;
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

public class QueryFetchTotalTopActivity extends Activity implements OnRefreshListener{
	
	/**
	 * Reads mData directly, so it only needs notifyDataSetChanged after mData is altered.
	 */
	TopPointAdapter adapter;
	private RefreshListView lv;
	private TextView title;
	/**
	 * Each entry holds title, img, info, openid and friend; it is modified only in onPostExecute,
	 * which runs on the UI thread.
	 */
	private List<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
	/**
	 * Page requested by the next load-more; 2 after a refresh that returned rows, 1 after a
	 * refresh that returned none.
	 */
	private int pageNo=1;
	PlayApplication app;
	/**
	 * Bound to the main thread, since it is created while the activity is constructed there.
	 */
	Handler mHandler = new Handler();
	
    /**
     * On KitKat and later, makes the status bar translucent; on every version it then tints the
     * status bar red.
     */
    public void test() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.red);
    }
	
	@TargetApi(19)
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
		title = (TextView)findViewById(R.id.title_middle);
		title.setText("抢红包总排名");
		app=(PlayApplication)getApplication();
		lv=(RefreshListView)findViewById(R.id.lv_send_record);
		adapter=new TopPointAdapter(this, mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// The initial load runs 300 ms after creation and uses the same path as a pull:
		// lv.refersh() followed by onDownPullRefresh.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// mData is indexed at position minus one, so list position 1 maps to entry 0.
				Customer c=(Customer)mData.get(position-1).get("friend");
				Intent intent = new Intent(QueryFetchTotalTopActivity.this, ShowFriendActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Posting to mHandler lets worker threads show a toast, which must be created on the main
	 * thread.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(QueryFetchTotalTopActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		// Fetches the page at pageNo and appends it; mData is only touched later, in
		// onPostExecute.
		new AsyncTask<Void, Void, Void>() {
			private List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				QueryFetchEnvTopResp resp=app.getPlayService().queryFetchTotalTop(pageNo);
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
				{
					showMessage(resp.getErrorDescr());
				}else{
					List<TopPoint> top=resp.getTops();
					// Example: after a refresh leaves pageNo at 2, a non-empty page 2 appends its
					// rows and sets pageNo to 3. An empty reply keeps pageNo and shows "no more
					// data", or "no data" while pageNo is 1.
					if(top!=null&&!top.isEmpty()){
						for(TopPoint t:top){
							Map<String,Object> map=new HashMap<String,Object>();
							// If building one row throws, that row is skipped and the loop
							// continues with the next TopPoint.
							try{
								String detail=t.getCusomer().getNickName()+" "+
										t.getCusomer().getGender()+" "+
										t.getCusomer().getProvince()+" "+
										t.getCusomer().getCity()+" "+
										t.getCusomer().getPhoneMode()+" "+
										t.getCusomer().getPhoneOsVer();
								// The row title is the point value as returned by
								// AmountUtils.changeF2Y, followed by the yuan sign.
								String amount=AmountUtils.changeF2Y(t.getPoint());
								map.put("title", amount+" 元");
								map.put("img", t.getCusomer().getHeadImg());
								map.put("info", ""+detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								rows.add(map);
							}catch(Exception ex)
							{ex.printStackTrace();}
						}
						pageNo=pageNo+1;
					}else if(pageNo==1){
						showMessage("暂无数据");
					}else 
						showMessage("没更多数据了");
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// On an error or an empty page nothing is appended, but the footer is hidden in
				// every case.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
			
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		// Fetches page 1 and, if the fetch succeeds, uses it to replace the whole list.
		new AsyncTask<Void, Void, Void>() {
			private List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
			private boolean loaded=false;

			@Override
			protected Void doInBackground(Void... params) {
				// Always fetches the first page. pageNo is set here, on the worker thread like
				// load-more's; mData is replaced on the UI thread after a successful fetch.
				QueryFetchEnvTopResp resp=app.getPlayService().queryFetchTotalTop(1);
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
				{
					showMessage(resp.getErrorDescr());
				}else{
					loaded=true;
					List<TopPoint> top=resp.getTops();
					if(top!=null&&!top.isEmpty()){
						for(TopPoint t:top){
							Map<String,Object> map=new HashMap<String,Object>();
							try{
								String detail=t.getCusomer().getNickName()+" "+
										t.getCusomer().getGender()+" "+
										t.getCusomer().getProvince()+" "+
										t.getCusomer().getCity()+" "+
										t.getCusomer().getPhoneMode()+" "+
										t.getCusomer().getPhoneOsVer();
								String amount=AmountUtils.changeF2Y(t.getPoint());
								map.put("title", amount+" 元");
								map.put("img", t.getCusomer().getHeadImg());
								map.put("info", ""+detail);
								map.put("openid", t.getCusomer().getOpenId());
								map.put("friend", t.getCusomer());
								rows.add(map);
							}catch(Exception ex)
							{ex.printStackTrace();}
						}
						pageNo=2;
					}else{
						pageNo=1;
						showMessage("暂无数据");
					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// loaded is set only when the reply reports success. A failed refresh keeps the
				// current rows, while a successful empty one clears the list.
				if(loaded){
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
			
		}.execute();
	}
}
