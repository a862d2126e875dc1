/*
 * Builds the current day's ranking list from queryPointTodayTop pages, which are fetched on
 * AsyncTask worker threads. Each TopPoint becomes a map row, and the rows reach TopPointAdapter
 * through the shared mData list. mData is only changed in onPostExecute, on the main thread, but
 * pageNo is set from the worker threads. showMessage posts toasts from worker code onto a Handler
 * bound to the main thread. onCreate sets up the list, then after 300 ms shows the header and runs
 * the pull-down path for the first page.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryPointTopResp;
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
 * Ranking screen for the current day. Pull-down reloads page one into mData; load-more requests the
 * page in pageNo and appends its rows to mData.
 */
public class QueryTopTodayPointActivity extends Activity implements OnRefreshListener{

	/**
	 * This is the adapter's backing list, so it must stay the same instance; it is only cleared or
	 * extended in place.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private RefreshListView lv;
	/**
	 * The page that load-more requests next. After a refresh that returns rows it is 2, and each
	 * later non-empty page adds one.
	 */
	private int pageNo = 1; 
	TopPointAdapter adapter;
	/**
	 * Built on the main thread during construction, so everything posted to it runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler();
	PlayApplication app;
	private TextView title;
	
	/***************************** 以下代码作兼容KITKAT版本 *************************************/
	public void test(){
        // FLAG_TRANSLUCENT_STATUS is only used from KITKAT up; the tint manager calls below run
        // regardless.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
        	setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(
                this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
	}
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears just this one bit and leaves the other flags alone; the window only uses
        // the changed params once setAttributes is called.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	/***************************** 兼容KITKAT版本代码 end**************************************/

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_top_point);
		
		test();
		
		app=(PlayApplication) getApplication();
		title=(TextView) findViewById(R.id.title_middle);
		title.setText("赚钱当日排名");
		lv=(RefreshListView) findViewById(R.id.lv_send_record);
		// TopPointAdapter keeps a reference to mData, so changes show only after
		// notifyDataSetChanged.
		adapter=new TopPointAdapter(this, mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		
		// After 300 ms the header is shown and the same task as a manual pull-down fetches page 1.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				lv.refersh();
				onDownPullRefresh();
            }
		}, 300);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The offset of one skips the list's first position, which is not a data row, so
				// position 1 maps to mData index 0.
				Customer c=(Customer) mData.get(position-1).get("friend");
				Intent intent=new Intent(QueryTopTodayPointActivity.this,ShowFriendActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	
	public void showMessage(final String msg){
		// Posting lets worker threads request a toast while Toast itself runs on the main thread.
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(QueryTopTodayPointActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Rows built off the main thread; added to mData in onPostExecute.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			@Override
			protected Void doInBackground(Void... params) {
				// Uses the current pageNo, which is read on the worker thread when the task runs.
				QueryPointTopResp resp=app.getPlayService().queryPointTodayTop("",pageNo);
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					List<TopPoint> top=resp.getTops();
					// The page is not advanced here, so another load-more repeats the same
					// request. Page 1 and later pages show different messages.
					if(top==null||top.isEmpty()){
						if(pageNo==1){
							showMessage("暂无数据");
						}else{
							showMessage("没更多数据了");
						}
					}else{
						for(TopPoint t:top){
                    		Map<String, Object> map = new HashMap<String, Object>();
                			// Any exception while building a row drops just that row; the loop
                			// goes on with the next TopPoint.
                			try {
                				String detail=t.getCusomer().getNickName()+" "+t.getCusomer().getGender()+" "
                						+t.getCusomer().getProvince()+" "+t.getCusomer().getCity()+" "
                						+t.getCusomer().getPhoneMode()+" "+t.getCusomer().getPhoneOsVer();
                				// The title shows the changeF2Y form of the point value with " 元"
                				// appended.
                				String amount=AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
                				map.put("title", amount+" 元");
                				map.put("img", t.getCusomer().getHeadImg());
                				map.put("info", ""+detail);
                				map.put("openid", t.getCusomer().getOpenId());
                				map.put("friend", t.getCusomer());
                				rows.add(map);
                			} catch (Exception e) {
                				e.printStackTrace();
                			}
                    	}
						// Advances after any non-empty response, even if every row in it failed to
						// build.
						pageNo++;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Nothing is added after an error or an empty page, because rows stays empty; the
				// footer is hidden either way.
				mData.addAll(rows);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
			
		}.execute();
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			// Rows of page one built off the main thread; null when the request fails.
			List<Map<String, Object>> rows;

			@Override
			protected Void doInBackground(Void... params) {
				// Requests page one again and sets pageNo here, on the worker thread like load-more;
				// its rows replace mData on the main thread.
				QueryPointTopResp resp=app.getPlayService().queryPointTodayTop("",1);
				if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{
					// A list is created only on success, so an empty response later clears mData,
					// while an error keeps it.
					rows = new ArrayList<Map<String, Object>>();
					List<TopPoint> top=resp.getTops();
					if(top==null||top.isEmpty()){
						// An empty first page resets paging, so the next load-more also asks for
						// page 1.
						pageNo=1;
						showMessage("暂无数据");
					}else{
						for(TopPoint t:top){
                    		Map<String, Object> map = new HashMap<String, Object>();
                			try {
                				String detail=t.getCusomer().getNickName()+" "+t.getCusomer().getGender()+" "
                						+t.getCusomer().getProvince()+" "+t.getCusomer().getCity()+" "
                						+t.getCusomer().getPhoneMode()+" "+t.getCusomer().getPhoneOsVer();
                				String amount=AmountUtils.changeF2Y(Long.valueOf(t.getPoint()));
                				map.put("title", amount+" 元");
                				map.put("img", t.getCusomer().getHeadImg());
                				map.put("info", ""+detail);
                				map.put("openid", t.getCusomer().getOpenId());
                				map.put("friend", t.getCusomer());
                				rows.add(map);
                			} catch (Exception e) {
                				e.printStackTrace();
                			}
                    	}
						// Page 1 is now shown, so the next load-more continues from page 2.
						pageNo=2;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if(rows!=null){
					mData.clear();
					mData.addAll(rows);
				}
				adapter.notifyDataSetChanged();
				// The header is hidden whether the refresh succeeded or not.
				lv.hideHeaderView();
			}
			
		}.execute();
	}
}
