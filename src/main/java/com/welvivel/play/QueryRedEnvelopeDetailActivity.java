/*
 * Shows the items of one red-envelope order, chosen by the orderId extra, in a pull-to-refresh
 * list with load-more and a share button. Each loader builds rows into its own task-local list on
 * a background thread while holding a lock on the activity, then hands the rows to mData in
 * onPostExecute on the main thread. A refresh replaces mData only after a success reply; a failed
 * refresh keeps the old rows. pageNo is shared by both loaders and is read and written inside the
 * synchronized blocks. Tapping a row opens ShowFriendActivity for that item's winner, and the
 * share button opens a ShareDialog.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryRedEnvItemResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.GroupRed;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.SendItemRecordAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRedEnvelopeDetailActivity extends BaseActivity implements
		OnRefreshListener  {
	
	/**
	 * Bound to mData; notified in onPostExecute after each batch of rows.
	 */
	SendItemRecordAdapter adapter;
	private RefreshListView lv;
	 PlayApplication app;
	/**
	 * Row maps keyed "title", "middle", "info", "img", "openid", "status" and "friend"; changed
	 * only in onPostExecute.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	/**
	 * Next page for onLoadingMore; refresh sets it to 1 and a non-empty page advances it by one.
	 */
	private int pageNo=1;
	Handler mHandler= new Handler();
	/**
	 * token, shareTitle, shareImage, shareUrl and remark come from intent extras and are passed to
	 * ShareDialog.
	 */
	private String token;
	private String shareTitle;
	private String shareImage;
	private String shareUrl;
	private String remark;
	private Button btn_share_red_env;
	/**
	 * A value of 1 hides the share button; the default is 0.
	 */
	private int type;
	private String orderId;
	/**
	 * Deserialized from the "red" extra and may be null; the share button checks it before reading
	 * its type.
	 */
	private GroupRed red;
	// 兼容4.4版本
		public void test(){
			// 兼容4.4版本
		      if (Build.VERSION.SDK_INT >= 19) {
		            // 透明状态栏
		            setTranslucentStatus(true);
		        }
		        // test() turns on status-bar tinting in red, after making the status bar
		        // translucent on API 19 and above.
		        SystemBarTintManager tintManager = new SystemBarTintManager(this);
		        // 激活状态栏
		        tintManager.setStatusBarTintEnabled(true);
		        tintManager.setStatusBarTintResource(R.color.red);

		}
		/**
		 * Sets or clears the translucent-status flag in the window attributes and applies it with
		 * setAttributes.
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
		// Fetched first because both loaders get the play service from it.
		app = (PlayApplication) getApplication();
		setContentView(R.layout.activity_query_env_item_record);
		test();
		type = getIntent().getIntExtra("type", 0);
		btn_share_red_env =(Button) findViewById(R.id.btn_share_red_env);
		if(type==1){
			btn_share_red_env.setVisibility(View.GONE);
		}
		orderId = getIntent().getStringExtra("orderId");
		token = getIntent().getStringExtra("token");
		shareTitle= getIntent().getStringExtra("shareTitle");
		shareImage= getIntent().getStringExtra("shareImage");
		shareUrl= getIntent().getStringExtra("shareUrl");
		remark=getIntent().getStringExtra("remark");
		red = (GroupRed) getIntent().getSerializableExtra("red");
		
	
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		// Posted before the adapter and listener are set below, but it runs 300 ms later on the
		// main thread, after onCreate has finished.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		adapter = new SendItemRecordAdapter(QueryRedEnvelopeDetailActivity.this,
				mData, R.layout.listview_top_point);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// "friend" holds the item's winner, which can be null; only a non-null
						// winner opens ShowFriendActivity.
						Customer c = (Customer) mData.get(position-1).get("friend");
						if(c!=null){
							Intent intent= new Intent(QueryRedEnvelopeDetailActivity.this,ShowFriendActivity.class);
							Bundle b = new Bundle();
							 b.putSerializable("friend", c);
							intent.putExtras(b);
							QueryRedEnvelopeDetailActivity.this.startActivity(intent);
						}
					}
				});
		btn_share_red_env.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A STEAL-type envelope is shared with a null token and text built from its
				// address and latitude/longitude; any other case uses token and shareTitle.
				if(red!=null && red.getRedType() == RedType.STEAL.type){
					 ShareDialog dialog = new ShareDialog(QueryRedEnvelopeDetailActivity.this,orderId,"立即分享红包",null,"我在 "+red.getAddress()+" 发了一个到位红包,快来领取吧。坐标["+red.getLat()+","+red.getLng()+"]",remark, shareImage, shareUrl);
					 	dialog.show();
				}else{
					 ShareDialog dialog = new ShareDialog(QueryRedEnvelopeDetailActivity.this,orderId,"立即分享红包",token,shareTitle, remark, shareImage, shareUrl);
					 	dialog.show();
				}
				
			}
		});
		
	}

	@Override
	public void onDownPullRefresh() {

		new AsyncTask<Void, Void, Void>() {
			// Filled off the main thread and read only in onPostExecute, so the adapter's list is
			// never touched from the background.
			private final List<Map<String, Object>> rows = new ArrayList<Map<String,Object>>();
			// Set only on a success reply; onPostExecute clears mData only when this is true.
			private boolean loaded;
			@Override
			protected Void doInBackground(Void... params) {
				// Locks on the activity so a refresh and a load-more cannot interleave their
				// pageNo reads and writes or their service calls.
				synchronized (QueryRedEnvelopeDetailActivity.this) {
					QueryRedEnvItemResp resp = app.getPlayService()
							.queryRedEnvItems(1,orderId);
					if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
						showMessage(resp.getErrorDescr());
					}else{
						loaded = true;
						// Reset before counting, so a non-empty first page leaves pageNo at 2.
						pageNo = 1;
						List<GroupRedItem> reds = resp.getRedItems();
						
						if(reds!=null && !reds.isEmpty()){
							
							for(GroupRedItem red:reds){
								Map<String, Object> map = new HashMap<String,Object>();
								try {
									String  detail = "";
									String  info=null;
									// A status other than "00" describes the winner by nickname,
									// gender and phone model and dates the row by grab time; "00"
									// uses fixed text and the create time.
									if(!red.getStatus().equals("00")){
										String  friend=red.getWinner().getNickName()+" "+red.getWinner().getGender()
												+" "+red.getWinner().getPhoneMode();
										detail=detail+friend;
										info =DateUtil.getTime(red.getGrabTime());
									}else{
										detail = "24小时内未被抢自动变成摇红包";
										info =DateUtil.getTime(red.getCreateTime());
									}
									// Long.valueOf throws on a non-numeric amount, and the catch
									// below then drops that row.
									map.put("title", detail+" "+AmountUtils.changeF2Y(Long.valueOf(red.getAmount()))+"元 ");
									map.put("middle", detail);
									map.put("info", ""+info);
									// Items without a winner get a fixed default image and an
									// empty openid.
									map.put("img", red.getWinner()==null?"http://www.app.example/image/default_item_show.png":red.getWinner().getHeadImg());
									map.put("openid", red.getWinner()==null?"":red.getWinner().getOpenId());
									map.put("status", red.getStatus());
									map.put("friend", red.getWinner());
									rows.add(map);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							pageNo++;
						}else{
							// After the reset above, an empty first page shows the not-found
							// message.
							if(pageNo==1){
								showMessage("红包去哪了");
							}else{
								showMessage("没更多数据了");
							}
						}
					}
				return null;
				}
					
				}

				@Override
				protected void onPostExecute(Void result) {
					// Replaces the old rows only after a success reply; after an error, rows is
					// empty and mData is left as it was.
					if(loaded){
						mData.clear();
					}
					mData.addAll(rows);
					adapter.notifyDataSetChanged();
					lv.hideHeaderView();
				}
			}.execute();
		
	}// end load
	
	 public void showMessage(final String msg ){
	    	 mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(QueryRedEnvelopeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	     }
	/**
	 * Same row building as onDownPullRefresh, for the next page at pageNo. It appends to mData and
	 * closes the footer.
	 */
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			// Collects the new page's rows on the background thread for onPostExecute to append.
			private final List<Map<String, Object>> rows = new ArrayList<Map<String,Object>>();
			@Override
			protected Void doInBackground(Void... params) {
				// Holds the same activity lock as refresh, so pageNo is read here and advanced
				// below without a refresh running in between.
				synchronized (QueryRedEnvelopeDetailActivity.this) {
					QueryRedEnvItemResp resp = app.getPlayService()
							.queryRedEnvItems(pageNo,orderId);
					if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
						showMessage(resp.getErrorDescr());
					}else{
						List<GroupRedItem> reds = resp.getRedItems();
						if(reds!=null && !reds.isEmpty()){
							for(GroupRedItem red:reds){
								Map<String, Object> map = new HashMap<String,Object>();
								try {
									String  detail = "";
									String  info=null;
									if(!red.getStatus().equals("00")){
										String  friend=red.getWinner().getNickName()+" "+red.getWinner().getGender()
												+" "+red.getWinner().getPhoneMode();
										detail=detail+friend;
										info =DateUtil.getTime(red.getGrabTime());
									}else{
										detail = "24小时内未被抢自动变成摇红包";
										info =DateUtil.getTime(red.getCreateTime());
									}
									map.put("title", detail+" "+AmountUtils.changeF2Y(Long.valueOf(red.getAmount()))+"元 ");
									map.put("middle", detail);
									map.put("info", ""+info);
									map.put("img", red.getWinner()==null?"http://www.app.example/image/default_item_show.png":red.getWinner().getHeadImg());
									map.put("openid", red.getWinner()==null?"":red.getWinner().getOpenId());
									map.put("status", red.getStatus());
									map.put("friend", red.getWinner());
									rows.add(map);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// e.g. after pages 1 and 2 have loaded, the next load-more asks for
							// page 3; an empty or failed page leaves it unchanged.
							pageNo++;
						}else{
							if(pageNo==1){
								showMessage("红包去哪了");
							}else{
								showMessage("没更多数据了");
							}
						}
					}
				return null;
				}
					
				}

				@Override
				protected void onPostExecute(Void result) {
					// Appended on the main thread after the existing rows, then the footer is
					// closed.
					mData.addAll(rows);
					adapter.notifyDataSetChanged();
					lv.hideFooterView();
				}
			}.execute();
		

	}
}
