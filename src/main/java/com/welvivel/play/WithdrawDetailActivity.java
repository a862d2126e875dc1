/*
 * Shows one withdrawal record passed in through intent extras and lets the user share it to QQ
 * Zone. onCreate tints the status bar, then init copies each extra into a field, fills the
 * matching TextViews and wires the share button. A share goes through the Tencent instance held
 * statically by LoginActivity, and the SDK's outcome comes back through onActivityResult into the
 * IUiListener callbacks here. On success, onComplete reports the share to the play service, whose
 * reply reaches shareResult, which posts a toast through mHandler.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class WithdrawDetailActivity extends Activity  implements IUiListener,ShareResultListener{
	
	/**
	 * Raw string extras from the starting intent, set once in init; any extra the intent lacks
	 * stays null, since getStringExtra returns null for a missing key.
	 */
	String accountType;
	String account;
	String accountId;
	String transNo;
	String thirdPartyTransNo;
	String finishTime;
	String userName;
	String amount;
	String createTime;
	String status;
	String statusDescr;
	String remark;
	
	private TextView withdraw_account_type;
	private TextView withdraw_account;
	private TextView withdraw_amount;
	private TextView withdraw_create_time;
	private TextView withdraw_status;
	private TextView withdraw_remark;
	
	private TextView withdraw_trans_no;
	private TextView withdraw_third_trans_no;
	private TextView withdraw_finish_time;
	
	private RelativeLayout rl_7;
	private RelativeLayout rl_8;
	private Button btn_share;
	
	/**
	 * Created while the activity is built on the main thread, so runnables posted here from
	 * shareResult run on the UI thread whichever thread delivers the reply.
	 */
	public Handler mHandler = new Handler();
	
	//透明状态栏并着色
	public void test(){
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip the flag and
        // still set up the tint manager below.
        if (Build.VERSION.SDK_INT >= 19) {
              setTranslucentStatus(true);
          }
        	
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
	}
	/**
	 * Changes only the translucent-status bit in the window flags and leaves the other bits alone,
	 * then writes the params back with setAttributes so the window applies the change.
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
		setContentView(R.layout.activity_withdraw_detail);
        test();
		init();
	}
	public void init(){
		btn_share=(Button)this.findViewById(R.id.btn_share);
		
		Intent intent=this.getIntent();
		accountType = intent.getStringExtra("accountType");
		account =intent.getStringExtra("account");
		 accountId=intent.getStringExtra("accountId");
		 transNo= intent.getStringExtra("transNo");
		 thirdPartyTransNo =intent.getStringExtra("thirdPartyTransNo");
		 finishTime= intent.getStringExtra("finishTime");
		 userName=intent.getStringExtra("userName");
		 amount=intent.getStringExtra("amount");
		 createTime=intent.getStringExtra("createTime");
		 status=intent.getStringExtra("status");
		 statusDescr=intent.getStringExtra("statusDescr");
		 remark=intent.getStringExtra("remark");
		 
		 withdraw_remark=(TextView)this.findViewById(R.id.withdraw_remark);
		 withdraw_remark.setText(remark);
		 
		 withdraw_account_type=(TextView) this.findViewById(R.id.withdraw_account_type);
		 withdraw_account_type.setText(accountType);
		 
		 withdraw_account=(TextView) this.findViewById(R.id.withdraw_account);
		 withdraw_account.setText(account);
		 
		 withdraw_amount=(TextView) this.findViewById(R.id.withdraw_amount);
		 // The amount is shown with the unit 元 appended, so an extra of "10.00" displays as "10.00
		 // 元".
		 withdraw_amount.setText(amount+" 元");
		 
		 withdraw_create_time=(TextView) this.findViewById(R.id.withdraw_create_time);
		 withdraw_create_time.setText(createTime); 
		 
		 withdraw_status=(TextView) this.findViewById(R.id.withdraw_status);
		 // The visible status line uses the readable statusDescr, while the raw status code is
		 // used only for the visibility check below.
		 withdraw_status.setText(statusDescr);
		 
		 withdraw_trans_no=(TextView) this.findViewById(R.id.withdraw_trans_no);
		 withdraw_trans_no.setText(transNo);
		 
		 withdraw_finish_time=(TextView) this.findViewById(R.id.withdraw_finish_time);
		 withdraw_finish_time.setText(finishTime);
		 
		 withdraw_third_trans_no=(TextView) this.findViewById(R.id.withdraw_third_trans_no);
		 withdraw_third_trans_no.setText(thirdPartyTransNo);
		 
		 rl_7=(RelativeLayout)this.findViewById(R.id.rl_7);
		 rl_8=(RelativeLayout)this.findViewById(R.id.rl_8);
		 // For status "00" or "02", rl_7 and rl_8 are set to GONE, so they also take no space; for
		 // any other status they keep the visibility set in the layout XML.
		 if(status.equals("00")||status.equals("02")){
			 rl_7.setVisibility(View.GONE);
			 rl_8.setVisibility(View.GONE);
		 }
		 
		//点击分享
		 btn_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// LoginActivity.mTencent is a shared static instance: it is created here the
					// first time it is found null and reused on later clicks.
					if(LoginActivity.mTencent==null){
						LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",WithdrawDetailActivity.this);  
					}
					Bundle params = new Bundle(); 
					params.putInt("req_type", 1);  
					// The title, target URL and image each come from stored preferences under
					// their own key, with the built-in default used when nothing is stored.
					String titel=PreferencesUtils.getStringPreference(WithdrawDetailActivity.this,"10016","每天上万个红包摇到你手软");
					
					params.putString("title", titel);  
					params.putString("summary", "我在摇红包赚了"+amount+"元。");  
					String shareUrl=PreferencesUtils.getStringPreference(WithdrawDetailActivity.this,"10008","http://a.app.qq.com/o/simple.jsp?pkgname=com.welvivel.play");

					params.putString("targetUrl", shareUrl);  
					String shareImage=PreferencesUtils.getStringPreference(WithdrawDetailActivity.this, "10002", "http://share.example/image/share_logo_1.png");
					
					// The single image URL is wrapped in a one-element list because it goes into
					// the bundle as a string array list under "imageUrl".
					ArrayList<String> imageList=new ArrayList<String>();
					imageList.add(shareImage);
					
					params.putStringArrayList("imageUrl", imageList);       //图片  
					
					// Passing this activity as the IUiListener sends the share's outcome to
					// onComplete, onError or onCancel.
					LoginActivity.mTencent.shareToQzone(WithdrawDetailActivity.this, params, WithdrawDetailActivity.this);
				
				}
		 	});
	}
	


	/**
	 * 将QQ分享的返回结果交给Tencent处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("QQ", "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
		// Only these four request codes are handed to the SDK, with this activity as the listener;
		// any other result goes only to the superclass.
		if (requestCode == 11101 || requestCode == 10102 || requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}
	/**
	 * Runs after a successful QQ share and records it with the play service as a withdrawal share
	 * on the QQ Zone channel, keyed by transNo; the reply arrives in shareResult because this
	 * activity is passed as the ShareResultListener.
	 */
	@Override
	public void onComplete(Object response) {
		PlayApplication.getInstance().getPlayService().share(transNo,ShareReq.QQ_ZONE_CHANNEL,ShareReq.WITHDRAW,this);

	}
	/**
	 * Only prints the SDK's error detail, so the user sees no message for a failed share.
	 */
	@Override
	public void onError(UiError uiError) {
		 System.out.println("onError"+uiError.errorDetail);

		
	}
	/**
	 * A cancelled share shows a toast asking the user to share the withdrawal.
	 */
	@Override
	public void onCancel() {
		DialogToast.toast.show(this, "请分享您的提现\ufe0f");
		
        System.out.println("onCancel()");
		
	}
	@Override
	public void shareResult(ShareResp resp) {
			// The comparison starts from the SUCCESS code, so a null error code counts as a
			// failure too; any failure shows the retry toast and returns early, and the success
			// toast shows only for a matching code.
			if (!ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode())) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						DialogToast.toast.show(WithdrawDetailActivity.this, "分享失败,请重试");
					}
				});
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					
					DialogToast.toast.show(WithdrawDetailActivity.this, "恭喜您分享提现成功");
				}
			});
	}
	
}
