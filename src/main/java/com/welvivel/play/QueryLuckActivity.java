/*
 * Lists group red-envelope records, showing the winner and token for each, loaded page by page
 * from queryLuck with pull-to-refresh and load-more. The first refresh is started 300 ms after
 * creation through the same path a user pull takes. Both loaders build rows in doInBackground and
 * touch mData and the adapter only in onPostExecute; pageNo is shared between them and advanced in
 * the background. Tapping a row opens ShowFriendActivity for the winner. A long press offers one
 * action that, when the stored Auth value is positive, asks the service to send the group red for
 * that record, and the answer arrives in sendGroupRedNotify.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryFetchRecordResp;
import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FetchRecordAdapter;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SendGroupRedListener so the service can report the result of a sendGroupRed call back
 * to this screen.
 */
public class QueryLuckActivity extends BaseActivity implements OnRefreshListener, SendGroupRedListener{
	private TextView title_middle;
	private RefreshListView lv;
	/**
	 * One map per record with keys title, middle, info, status, img, openid, friend and red; the
	 * row's Customer and GroupRedItem are read back from friend and red.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	FetchRecordAdapter adapter;
	PlayApplication app;
	/**
	 * Next page for onLoadingMore; a successful refresh sets it back to 1 and then to 2 if page 1
	 * held records.
	 */
	private int pageNo = 1;
	Handler mHandler = new Handler();
	private int type = 0;
	private String imei = "";
	PhoneInfo device;
	public void test(){
    	if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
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
		setContentView(R.layout.activity_query_withdraw_record);
		test();
		type = this.getIntent().getIntExtra("type", 0);
		title_middle = (TextView)findViewById(R.id.title_middle);
		device = PhoneInfo.getInstance(this);
		title_middle.setText("运气王");
		app = (PlayApplication) this.getApplication();
		lv = (RefreshListView) this.findViewById(R.id.lv_send_record);
        adapter = new FetchRecordAdapter(this, mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		// Calls lv.refersh() and then onDownPullRefresh, so the first page loads without a user
		// gesture.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The position is shifted by one before indexing mData, so position 1 reads mData
				// index 0.
				Customer c = (Customer)mData.get(position - 1).get("friend");
				Intent intent = new Intent(QueryLuckActivity.this, ShowFriendActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				startActivity(intent);
			}
        	
        });
        
        lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				final Customer customer = (Customer)mData.get(position - 1).get("friend");
				// Captured as final so the dialog callback uses this row's record even after the
				// list changes.
				final GroupRedItem red = (GroupRedItem)mData.get(position - 1).get("red");
				String[] names = new String[]{"代发红包"};
				AlertDialog alertDialog = new AlertDialog.Builder(QueryLuckActivity.this,
						R.style.ListDialog).setItems(names, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The preference defaults to "0", so an unset value takes the
								// no-permission branch; a stored value that is not a decimal
								// number makes Long.valueOf throw.
								String auth = PreferencesUtils.getStringPreference(QueryLuckActivity.this, "Auth", "0");
								if(Long.valueOf(auth) > 0){
									if (which == 0) {
										// Passes this activity as the listener, so the outcome
										// comes back through sendGroupRedNotify rather than as a
										// return value.
										app.getPlayService().sendGroupRed(red.getId(), 0, 0, "", "", "", 1, QueryLuckActivity.this);
									}
								}else{
									Toast.makeText(QueryLuckActivity.this, "您不是管理员，没有权限代发红包！", Toast.LENGTH_SHORT).show();
								}
							}
						}).create();
				Window window = alertDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// An alpha of 0.8 makes the dialog window partly see-through; it is set on the
				// created dialog before show.
				lp.alpha = 0.8f;
				window.setAttributes(lp);
				alertDialog.show();
				// Returning true marks the long press as handled.
				return true;
			}
		});
	}
	
	/**
	 * Lets background code show a toast by posting it to the main-thread handler.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(QueryLuckActivity.this, msg, Toast.LENGTH_SHORT).show();;
			}
		});
	}
	
	@Override
	public void onLoadingMore() {

		new AsyncTask<Void, Void, Void>(){  
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            @Override  
            protected Void doInBackground(Void... params) {  
    			// Runs off the main thread. Rows are collected here, and appended to mData and the
    			// adapter told only in onPostExecute on the main thread.
    			QueryFetchRecordResp resp = app.getPlayService().queryLuck(pageNo);
    			if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
    				showMessage(resp.getErrorDescr());
    			}else{
    				List<GroupRedItem> reds = resp.getRedItems();
    				if(reds != null && !reds.isEmpty()){
    					for(GroupRedItem red : reds){
	    					Map<String, Object> map = new HashMap<String, Object>();
	    					try{
	    						// The winner's nickname, three spaces and the token in brackets,
	    						// for example "nick   [tok]"; the same text fills title and
	    						// middle.
	    						String detail = red.getWinner().getNickName() + "   [" + red.getToken() + "]";
	    						map.put("title", detail);
	    						map.put("middle", detail);
	    						// The grab time is formatted by DateUtil.getTime for the info
	    						// line.
	    						map.put("info", DateUtil.getTime(red.getGrabTime()));
	    						map.put("status", red.getStatus());
	    						map.put("img", red.getWinner().getHeadImg());
	    						map.put("openid", red.getWinner().getOpenId());
	    						map.put("friend", red.getWinner());
	    						map.put("red", red);
	    						rows.add(map);
	    					}catch(Exception e){
	    						// A record whose winner or fields throw, for example a null
	    						// winner, is skipped and the rest of the page is kept.
	    						e.printStackTrace();
	    					}
	    				}
    					// Advanced only when the page held records, so an empty page makes the
    					// next scroll ask for the same page again.
    					pageNo++;
    				}else{
	    				// A pageNo of 1 means nothing was ever loaded, which picks the empty-list
	    				// message over the end-of-data one.
	    				if(pageNo == 1){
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
            	// Appends whatever was built; after an error, rows is empty and the list stays as
            	// it was.
            	mData.addAll(rows);
            	adapter.notifyDataSetChanged();
                lv.hideFooterView();  
            }  
        }.execute(); 
	
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>(){  
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            // True only for a success answer, even an empty one, which decides whether
            // onPostExecute clears the old rows.
            private boolean loaded;
            @Override  
            protected Void doInBackground(Void... params) {  
    			// Pull-to-refresh starts over from page 1; its rows replace mData in onPostExecute.
    			QueryFetchRecordResp resp = app.getPlayService().queryLuck(1);
    			if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
    				showMessage(resp.getErrorDescr());
    			}else{
    				loaded = true;
    				// A successful refresh resets paging: a page 1 with 10 records leaves pageNo
    				// at 2, and an empty one leaves it at 1.
    				pageNo = 1;
    				List<GroupRedItem> reds = resp.getRedItems();
    				if(reds != null && !reds.isEmpty()){
    					for(GroupRedItem red : reds){
	    					Map<String, Object> map = new HashMap<String, Object>();
	    					try{
	    						String detail = red.getWinner().getNickName() + "   [" + red.getToken() + "]";
	    						map.put("title", detail);
	    						map.put("middle", detail);
	    						map.put("info", DateUtil.getTime(red.getGrabTime()));
	    						map.put("status", red.getStatus());
	    						map.put("img", red.getWinner().getHeadImg());
	    						map.put("openid", red.getWinner().getOpenId());
	    						map.put("friend", red.getWinner());
	    						map.put("red", red);
	    						rows.add(map);
	    					}catch(Exception e){
	    						e.printStackTrace();
	    					}
	    				}
    					pageNo++;
    				}else{
	    				// Right after the reset above, pageNo is 1, so this branch normally shows
	    				// the empty-list message.
	    				if(pageNo == 1){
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
            	// A failed refresh keeps the old rows, while a success, even an empty one,
            	// replaces them.
            	if(loaded){
            		mData.clear();
            	}
            	mData.addAll(rows);
            	adapter.notifyDataSetChanged();
                lv.hideHeaderView();  
            }  
        }.execute(); 
	}
	
	@Override
	public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(QueryLuckActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG).show();;
				}
			});
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Share info is set from the order id before a ShareDialog is built from the
					// response's order id, password, share title, remark, image and URL.
					setShareInfo(resp.getGroupRed().getOrderId());
					ShareDialog dialog = new ShareDialog(QueryLuckActivity.this, resp.getGroupRed().getOrderId(), "立即分享红包", resp.getGroupRed().getPassword(), resp.getShareTitle(), resp.getGroupRed().getRemark(), resp.getShareImage(), resp.getShareUrl());
		    		dialog.show();
				}
			});
		}
	}}
