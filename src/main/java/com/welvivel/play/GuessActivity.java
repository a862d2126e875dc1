/*
 * Shows a paged list of guess red packets from the play service, with pull-down refresh and
 * load-more driven by RefreshListView through OnRefreshListener. Both loaders fetch a page on an
 * AsyncTask worker, turn each GroupRedItem into a map of display and navigation values, and touch
 * mData only in onPostExecute on the UI thread before notifying FetchRecordAdapter. pageNo is
 * shared between them: a successful refresh restarts it at 1 and each non-empty page advances it.
 * One second after creation a refresh starts by itself.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryFetchRecordResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FetchRecordAdapter;
import com.welvivel.play.util.PhoneInfo;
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
 * 猜红包列表
 */
public class GuessActivity extends AdBaseActivity implements OnRefreshListener
{
    private RefreshListView lv;
    private TextView title_middle;
    private TextView title_right;
    FetchRecordAdapter adapter;
    PlayApplication app;
	PhoneInfo device;
        
    /**
     * One map per row, filled by both loaders. Keys are read by FetchRecordAdapter and by the item
     * click handler. Load-more appends rows; a successful refresh replaces them.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Next page to request, starting at 1. A pull-down refresh asks for page 1 and restarts it;
	 * it advances only after a non-empty page.
	 */
	private int pageNo = 1;
	 /**
	  * Created on the main thread with the activity, so Runnables posted to it run on the UI
	  * thread; showMessage relies on this to toast from background work.
	  */
	 Handler mHandler = new Handler();
	 
	 int type = 0;
	 
	 /**
	  * Enables the translucent status bar on API 19 and later, then tints it; onCreate calls this
	  * after setContentView.
	  */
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
        setContentView(R.layout.activity_guess);
        test();
        type = getIntent().getIntExtra("type", 0);
	
		title_middle = ((TextView) findViewById(R.id.title_middle));
		device = PhoneInfo.getInstance(this);
		title_right = (TextView) findViewById(R.id.title_right);
		title_middle.setText("猜红包");
		app = (PlayApplication) getApplication();
        lv = (RefreshListView) findViewById(R.id.lv_send_record);
		
	  	// The adapter is given mData itself, so changes to that list only show after
	  	// notifyDataSetChanged.
	  	adapter = new FetchRecordAdapter(this, mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		//自动下拉刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Shows the refresh header first, then starts the same load a manual pull-down
				// would.
				lv.refersh();
				onDownPullRefresh();
			}
		}, 1000);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

				// The click position is one ahead of mData: position 1 is row 0. Status "00" opens
				// the grab screen with the row's ids; any other status opens the winner's profile.
				String status = (String) mData.get(position-1).get("status");
				if(status.equals("00")){
					//抢红包
					Intent intent = new Intent(GuessActivity.this, GuessRedActivity.class);
					String token = (String) mData.get(position-1).get("token"); 
					// These casts unbox what the loaders stored from getId, getOrderId and
					// getAmount, so those getters must yield Long values; a null or another type
					// throws here.
					long itemId = (long) mData.get(position-1).get("itemId"); 
					long orderId = (long) mData.get(position-1).get("orderId"); 
					long amount = (long) mData.get(position-1).get("amount"); 
					intent.putExtra("itemId", itemId);
					intent.putExtra("orderId", orderId);
					intent.putExtra("amount", amount);
					intent.putExtra("token", token);
					startActivity(intent);	
			
				}else{
					//查看对象
					Customer c = (Customer) mData.get(position-1).get("friend");
					Intent intent = new Intent(GuessActivity.this, ShowFriendActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("friend", c);
					intent.putExtras(b);
					startActivity(intent);	
				}
			}
		});
		
		title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                  Intent i = new Intent(GuessActivity.this,MyGuessActivity.class);
    			  startActivity(i);
            }
        });
	}
	@Override
	public void showMessage(final String msg){
		mHandler.post(new Runnable() 
		{
			@Override
    		public void run()
    		{
    			Toast.makeText(GuessActivity.this, msg, Toast.LENGTH_SHORT).show();
    		}
		});
	}

	@Override
    public void onLoadingMore()
    {
        new AsyncTask<Void, Void, Void>()
        {
            // Filled on the worker thread and merged in onPostExecute, so the adapter's list
            // changes only on the UI thread.
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

            @Override
            protected Void doInBackground(Void... params)
            {
            	 	// Example: a refresh that got rows leaves pageNo at 2, so this asks for page
            	 	// 2; its rows are appended and pageNo becomes 3. An empty page 3 toasts the
            	 	// no-more-data text and keeps pageNo at 3.
            	 	QueryFetchRecordResp resp = app.getPlayService().queryGuessItem(pageNo);
            	 	// On an error code the server's description is toasted and rows stays empty,
            	 	// so onPostExecute appends nothing but still hides the footer.
            	 	if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
            	 		showMessage(resp.getErrorDescr());
            	 	}else{
            	 		List<GroupRedItem> reds = resp.getRedItems();
            	 		if(reds!=null&&!reds.isEmpty()){
            	 			for (GroupRedItem red : reds) {
								Map<String, Object> map = new HashMap<String, Object>();
								// An item that throws, for example one with a null sender, is
								// logged and skipped; the rest of the page is kept and pageNo
								// still advances.
								try{
									String detail = red.getSender().getNickName()+"   ["+red.getToken()+"] "+AmountUtils.changeF2Y(red.getAmount())+"元";;
									map.put("title", detail);
									map.put("middle", detail);
									map.put("info", DateUtil.getTime(red.getGrabTime()));
									map.put("status", red.getStatus());
									map.put("token",red.getToken());
									map.put("img",red.getSender().getHeadImg());
									map.put("openid", red.getSender().getOpenId());
									map.put("friend", red.getWinner());
									map.put("itemId", red.getId());
									map.put("orderId",red.getOrderId());
									map.put("amount",red.getAmount());
									map.put("red", red);
									rows.add(map);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
            	 			pageNo++;
            	 		}else{
            	 			if(pageNo==1){
            	 				showMessage("还没人发猜红包!");	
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
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            // Set only when the server reports success, an empty page included; it decides whether
            // the shown rows are replaced.
            private boolean loaded;

            @Override
            protected Void doInBackground(Void... params)
            {
               	QueryFetchRecordResp resp = app.getPlayService().queryGuessItem(1);
            	 	if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
            	 		showMessage(resp.getErrorDescr());
            	 	}else{
            	 		loaded = true;
            	 		// Restarts paging on every successful reply; the increment below makes it
            	 		// 2 when page 1 has rows.
            	 		pageNo = 1;
            	 		List<GroupRedItem> reds = resp.getRedItems();
            	 		if(reds!=null&&!reds.isEmpty()){
            	 			for (GroupRedItem red : reds) {
								Map<String, Object> map = new HashMap<String, Object>();
								try{
									String detail = red.getSender().getNickName()+" 口令["+red.getToken()+"] 金额["+AmountUtils.changeF2Y(red.getAmount())+"]元";;
									map.put("title", detail);
									map.put("middle", detail);
									map.put("token", red.getToken());
									map.put("amount", red.getAmount());
									map.put("itemId", red.getId());
									map.put("orderId", red.getOrderId());
									map.put("info", DateUtil.getTime(red.getGrabTime()));
									map.put("status", red.getStatus());
									map.put("img",red.getSender().getHeadImg());
									map.put("openid", red.getSender().getOpenId());
									map.put("friend", red.getWinner());
									map.put("red", red);
									rows.add(map);
								}catch(Exception e){
									e.printStackTrace();
								}
								
							}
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
            	// A failed refresh keeps the current rows; a successful one clears them even when
            	// page 1 came back empty, leaving an empty list.
            	if (loaded) {
            		mData.clear();
            	}
            	mData.addAll(rows);
            	adapter.notifyDataSetChanged();
                lv.hideHeaderView();
            }
        }.execute();
        
    }
}
