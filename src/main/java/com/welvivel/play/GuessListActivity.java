/*
 * Shows a paged list of guesses from the play service, each Guess turned into a map that
 * PointOrderAdapter reads. Pull-down refresh and load-more arrive from RefreshListView through
 * OnRefreshListener; each runs its request on an AsyncTask worker and changes mData only in
 * onPostExecute. pageNo links the two: a pull-down sets it from whether page 1 had rows, and each
 * non-empty load-more page advances it. A separate thread waits one second after onCreate, then
 * starts the first refresh.
 */
package com.welvivel.play;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryGuessResp;
import com.welvivel.guess.protocol.entity.vo.Guess;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.PointOrderAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description
 * 竞猜列表
 */
public class GuessListActivity extends Activity implements OnRefreshListener
{
    private RefreshListView lv;
    PointOrderAdapter adapter;
    PlayApplication app;
        
    /**
     * One map per row with title, middle, info, point and guessRecord keys, read by
     * PointOrderAdapter. Loading more appends rows; a pull-down replaces them with page 1.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page to request, starting at 1. Loading more advances it only after a non-empty page;
	 * a pull-down sets it to follow page 1.
	 */
	private int pageNo = 1;
	 Handler mHandler = new Handler();
	 private int type = 0;
	 private String imei ="";
	 
	 public void test(){
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
		}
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        test();
        setContentView(R.layout.activity_guess_list);
	
		app = (PlayApplication) getApplication();
        lv = (RefreshListView) findViewById(R.id.lv_send_record);
        type = getIntent().getIntExtra("type", 0);
        imei = getIntent().getStringExtra("imei");
        adapter = new PointOrderAdapter(this, mData, R.layout.listview_red_env_item);
        lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Sleeps on its own thread, then starts the first page-1 load; unlike GuessActivity it
		// does not call lv.refersh first.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1000);
					onDownPullRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * Posts the toast to mHandler, created on the UI thread with the activity, so background code
	 * can call this.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() 
		{
			@Override
    		public void run()
    		{
    			Toast.makeText(GuessListActivity.this, msg, Toast.LENGTH_SHORT).show();
    		}
		});
	}

	@Override
    public void onLoadingMore()
    {
		new AsyncTask<Void, Void, Void>()
        {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            @Override
            protected Void doInBackground(Void... params)
            {
            	 	// A null reply is toasted as an empty list and an error code shows the
            	 	// server's description; in both cases rows stays empty and pageNo is
            	 	// unchanged.
            	 	QueryGuessResp resp = app.getPlayService().queryGuess(pageNo);
            	 	if(resp==null){
            	 		showMessage("还没人竞猜呢");
            	 	}else if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
            	 		showMessage(resp.getErrorDescr());
            	 	}else{
            	 		List<Guess> orders = resp.getGuessList();
    				if(orders!=null&&!orders.isEmpty()){
    					for (Guess order : orders) {
    						Map<String, Object> map = new HashMap<String, Object>();
    						try{
    							// The title comes from the three guessed numbers; the point column
    							// is the amount from AmountUtils.changeF2Y followed by 元.
    							String detail = order.getNumberOne()+order.getNumberTwo()+order.getNumberThree();
    							String amount = AmountUtils.changeF2Y(order.getAmount());
    							map.put("title", detail);
    							map.put("middle", order.getStatus().getName());
    							map.put("info", ""+DateUtil.getDay(order.getCreateTime()));
    							map.put("point", amount+" 元");
    							map.put("guessRecord", order.getRecords());
    							rows.add(map);
    						}catch(Exception e){
    							e.printStackTrace();
    						}
    					}
    					// Example: a non-empty page 2 makes pageNo 3; an empty page keeps it and
    					// toasts the empty-list text on page 1 or the no-more-data text later.
    					pageNo++;
    				}else{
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
            protected void onPostExecute(Void result)
            {
            	// Appends whatever rows were built, none after a failure, then hides the footer.
            	mData.addAll(rows);
            	adapter.notifyDataSetChanged();
                lv.hideFooterView();
            }
        }.execute();
    }

    @Override
    public void onDownPullRefresh()
    {
    	
    	new AsyncTask<Void, Void, Void>()
        {
            // Rows of page 1; null when the request fails.
            List<Map<String, Object>> rows;
            @Override
            protected Void doInBackground(Void... params)
            {
            	QueryGuessResp resp = app.getPlayService().queryGuess(1);
        	 	if(resp==null){
        	 		showMessage("还没人竞猜呢");
        	 	}else if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
        	 		showMessage(resp.getErrorDescr());
        	 	}else{
        	 		// Created only on success, so a non-null rows in onPostExecute means a valid
        	 		// reply, even one with no items.
        	 		rows = new ArrayList<Map<String, Object>>();
        	 		List<Guess> orders = resp.getGuessList();
				if(orders!=null&&!orders.isEmpty()){
					for (Guess order : orders) {
						Map<String, Object> map = new HashMap<String, Object>();
						try{
							String detail = order.getNumberOne()+order.getNumberTwo()+order.getNumberThree();
							String amount = AmountUtils.changeF2Y(order.getAmount());
							map.put("title", detail);
							map.put("middle", order.getStatus().getName());
							map.put("info", ""+DateUtil.getDay(order.getCreateTime()));
							map.put("point", amount +" 元");
							map.put("guessRecord", order.getRecords());
							rows.add(map);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					// Page 1 had rows, so the next load-more asks for page 2; an empty page 1 sets
					// 1 so load-more asks for page 1 again.
					pageNo = 2;
				}else{
					pageNo = 1;
					showMessage("空荡荡的,好孤独!");
				}
        	 	}
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
            	// Replaces the list only after a successful reply; an empty success clears it, a
            	// failure keeps the previous rows.
            	if (rows != null) {
            		mData.clear();
            		mData.addAll(rows);
            	}
            	adapter.notifyDataSetChanged();
                lv.hideHeaderView();
            }
        }.execute();
        
    }

}
