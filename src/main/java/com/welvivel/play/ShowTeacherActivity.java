/*
 * Shows a friend's profile and offers a QQ add-friend action for that friend. onCreate reads the
 * Friend passed in the launching intent and fills the views from it at once. It then asks the play
 * service for fresh friend info and for the wallet. The two listener callbacks post their updates
 * through mHandler: getFriendInfo refreshes the text and stores addFriend, and queryWalletResult
 * stores totalAmount. The add-friend button reads both values to decide between showing a message
 * and sending the request. The deposit, withdraw and send rows open other screens with type 1 and
 * the friend's imei.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.GetFriendInfoResp;
import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.GetFriendInfoListener;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.fragment.RewardFragment;
import com.welvivel.play.util.SystemBarTintManager;
import com.tencent.tauth.Tencent;

public class ShowTeacherActivity extends Activity implements
		GetFriendInfoListener, QueryWalletListener {

	private PlayApplication app;
	private ImageView profile_head_img;
	private TextView profile_sign;
	private TextView friend_info_phone_model_value;
	private TextView friend_info_shake_value;
	private TextView friend_info_total_amount_value;
	private TextView friend_info_deposit_value;
	private TextView friend_info_withdraw_value;
	private TextView friend_info_send_value;
	private Button btn_add_friend;
	private TextView profile_nickname;

	private RelativeLayout rl_friend_info_deposit_amount;
	
	private RelativeLayout rl_friend_info_withdraw_amount;
	
	private RelativeLayout rl_friend_info_send_amount;
	

	/**
	 * Created during construction, so it posts to the looper of the thread that built the
	 * activity; both service callbacks use it for every view and field update.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Index into the add_friend_type string array and selector for the button's gating rule; it
	 * stays 0 until a successful getFriendInfo replaces it.
	 */
	private int addFriend=0;
	/**
	 * Wallet total compared against the 5000, 10000 and 15000 thresholds in the add-friend click;
	 * it stays 0 until a successful wallet reply arrives.
	 */
	private long totalAmount = 0;

	/**
	 * Turns on the translucent status flag only on API 19 and above, then lets
	 * SystemBarTintManager paint the status bar with R.color.red.
	 */
	@TargetApi(19)
	public void test() {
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
			// OR sets only the translucent-status bit, and AND with its complement clears only
			// that bit, so other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changing the copied LayoutParams has no effect until they are written back to the
		// window.
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		test();

		// Must be read before init(), which dereferences friend at once; if the extra is missing,
		// init throws a NullPointerException.
		friend = (Friend) getIntent().getSerializableExtra("friend");

		setContentView(R.layout.activity_show_friend);
		app = (PlayApplication) this.getApplication();
		// findView must follow setContentView, and init must follow findView, because init uses
		// the views found there.
		findView();
		init();
	}

	public void findView() {
		profile_nickname = (TextView) findViewById(R.id.profile_nickname);
		profile_sign = (TextView) findViewById(R.id.profile_sign);
		friend_info_phone_model_value = (TextView) findViewById(R.id.friend_info_phone_model_value);
		friend_info_shake_value = (TextView) findViewById(R.id.friend_info_shake_value);
		friend_info_total_amount_value = (TextView) findViewById(R.id.friend_info_total_amount_value);
		friend_info_deposit_value = (TextView) findViewById(R.id.friend_info_deposit_value);
		friend_info_withdraw_value = (TextView) findViewById(R.id.friend_info_withdraw_value);
		friend_info_send_value = (TextView) findViewById(R.id.friend_info_send_value);

		profile_head_img = (ImageView) findViewById(R.id.profile_head_img);
		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
		
		rl_friend_info_deposit_amount = (RelativeLayout) findViewById(R.id.rl_friend_info_deposit_amount);
		rl_friend_info_withdraw_amount = (RelativeLayout) findViewById(R.id.rl_friend_info_withdraw_amount);
		rl_friend_info_send_amount = (RelativeLayout) findViewById(R.id.rl_friend_info_send_amount);
	}

	public void init() {
		Friend f = friend;
		String img = f.getHeadImageUrl();

		// Only a non-null, non-empty URL starts a load; otherwise the layout's own image stays.
		if (img != null && !img.equals("")) {
			// The same drawable shows while loading and on failure; the result is cached in memory
			// and on disk and drawn with rounded corners of radius 50 in RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.biz_account_login_way_qq)
					.showImageOnFail(R.drawable.biz_account_login_way_qq)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(50))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance()
					.displayImage(img, profile_head_img, options);
		}

		// Null fields are concatenated as the text "null"; getFriendInfo later rewrites this line
		// with the server's data.
		profile_nickname.setText(f.getNickName() + " " + f.getGender() + " "
				+ f.getProvince() + " " + f.getCity());
		friend_info_phone_model_value.setText(f.getPhoneModel() + " "
				+ f.getOsVersion());
		// The sign gets a label prefix here, but the success callback replaces it with the bare
		// sign text.
		profile_sign.setText("签名：" + f.getSignInfo());

		// Results come back through this activity's getFriendInfo and queryWalletResult, which are
		// passed in as listeners.
		app.getPlayService().getFriendInfo(f.getImei(), this);
		app.getPlayService().queryWallet(this);
		
		btn_add_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String[] type = getResources().getStringArray(R.array.add_friend_type);

				 // The array is indexed before any check, so an addFriend value outside the
				 // array's range throws even when nothing would be shown.
				 String msg= type[addFriend];
				 // Value 1 always blocks. Values 2, 3 and 4 block only while totalAmount is below
				 // 5000, 10000 and 15000. For example, with addFriend 3, a total of 8000 shows
				 // type[3] and returns, while 12000 goes on to the request. Any other value goes
				 // straight to the request.
				 if(addFriend==1){
				     Toast t = Toast.makeText(ShowTeacherActivity.this, msg, Toast.LENGTH_LONG);
					 t.setGravity(Gravity.TOP, 0, 100);
					 t.show();
					 return;
				   }else if(addFriend==2){
					   if(totalAmount<5000){
						     Toast t = Toast.makeText(ShowTeacherActivity.this, msg, Toast.LENGTH_LONG);
							 t.setGravity(Gravity.TOP, 0, 100);
							 t.show();
						   return ;
						   }
				   }else if(addFriend==3){
					   if(totalAmount<10000){
						     Toast t = Toast.makeText(ShowTeacherActivity.this, msg, Toast.LENGTH_LONG);
							 t.setGravity(Gravity.TOP, 0, 100);
							 t.show();
						   return ;
						   }
				   }else if(addFriend==4){
					   if(totalAmount<15000){
						     Toast t = Toast.makeText(ShowTeacherActivity.this, msg, Toast.LENGTH_LONG);
							 t.setGravity(Gravity.TOP, 0, 100);
							 t.show();
						   return ;
						   }
				   }

				 // Creates the shared Tencent instance held in LoginActivity's static field, but
				 // only if none exists yet.
				 if (LoginActivity.mTencent == null){
					 LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShowTeacherActivity.this);
				 }
				 Bundle bundle = new Bundle();
				 // makeFriend receives the friend's open id, a label made of a fixed prefix plus
				 // the nickname, and a fixed add message.
				 bundle.putString("fopen_id", friend.getOpenId());
				 bundle.putString("friend_label", "摇红包-"+friend.getNickName());
				 bundle.putString("add_msg", "摇红包好友");

				 LoginActivity.mTencent.makeFriend(ShowTeacherActivity.this,bundle);
			}
		});
		
		rl_friend_info_deposit_amount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each of the three rows sends type 1 and the friend's imei to its target screen.
				Intent intent = new Intent(
						ShowTeacherActivity.this,
						RewardFragment.class);	
				
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				
				ShowTeacherActivity.this.startActivity(intent);
			}
		});
		
		rl_friend_info_withdraw_amount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						ShowTeacherActivity.this,
						QueryFetchRecordActivity.class);
				
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				
				ShowTeacherActivity.this.startActivity(intent);
			}
		});
		
		rl_friend_info_send_amount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						ShowTeacherActivity.this,
						QuerySendRedEnvelopeActivity.class);
				
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				
				ShowTeacherActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Set once in onCreate; read by init and by the click listeners.
	 */
	Friend friend;

	@Override
	public void getFriendInfo(final GetFriendInfoResp resp) {
		// Success is decided by comparing the error-code strings; any other code only shows the
		// error description near the top.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				public void run() {
					Toast t = Toast.makeText(ShowTeacherActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 20);
					t.show();
				}
			});
		} 
		else {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						Friend f = resp.getFriend();
						// Clicks made before this point still use the initial addFriend of 0.
						addFriend = f.getAddFriend();
						
				       String btn_text = "加Ta为QQ好友";
				        
				        // The button text depends on the gender string. A null gender throws here,
				        // so the catch skips all later updates on this screen.
				        if(f.getGender().equals("男")){
				        	btn_text = "加他为QQ好友";
						}
				        else if(f.getGender().equals("女")){
				        	btn_text = "加她为QQ好友";
						}
				         
						btn_add_friend.setText(btn_text);
						profile_nickname.setText(f.getNickName() + " "
								+ f.getGender() + " " + f.getProvince() + " "
								+ f.getCity());
						friend_info_phone_model_value.setText(f.getPhoneModel()
								+ " " + f.getOsVersion());
						// A null sign is shown as empty text instead of "null".
						profile_sign.setText(f.getSignInfo()==null?"":f.getSignInfo());
						
						friend_info_shake_value
								.setText(f.getShakeTotal() + " 次");

						// The raw total is boxed with Long.valueOf and converted by
						// AmountUtils.changeF2Y before the unit suffix is added.
						friend_info_total_amount_value.setText(AmountUtils.changeF2Y(Long.valueOf(f
								.getTotalAmount()))
								+ " 元");
					} catch (Exception ex) {
						// An exception ends the remaining updates, but text already set by earlier
						// calls stays on screen.
						ex.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void queryWalletResult(QueryWalletResp resp) {
		// A failed reply is ignored, so totalAmount keeps its earlier value; with the initial 0,
		// addFriend values 2 to 4 keep blocking.
		if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						totalAmount = resp.getTotalAmount();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

	}

}
