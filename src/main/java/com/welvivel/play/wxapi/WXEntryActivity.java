/*
 * Handles callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to the
 * shared PlayApplication.api, which calls back onResp. onResp acts on the response's transaction
 * prefix and errCode: a successful sign-in share or red-envelope share is reported to the play
 * service, and "vj_" outcomes are broadcast. The activity then finishes. Share results return
 * through shareResult, which shows a toast on the Handler's thread.
 */
package com.welvivel.play.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.view.DialogToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,ShareResultListener{

	/**
	 * Created with the activity, so posted runnables run on the thread that built it.
	 */
	Handler mHandler = new Handler();
	/**
	 * Static, so it must be set before a red-envelope share completes; if it is null or empty, the
	 * share is not reported.
	 */
	public static String envId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(PlayApplication.api==null){
			// Registers the API when it is missing, so handleIntent below has an object to call.
			PlayApplication.registWX(getApplication());
		}
		PlayApplication.api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {	
		Intent intent = new Intent();
		if(resp.transaction.startsWith("WZ_")){
			resp.transaction.split("_");
		}
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("ERR_AUTH_DENIED");
			if(resp.transaction.startsWith("vj_")){
				intent.setAction("com.fingermobi.ifalemesdk");
				intent.putExtra("status", "err_auth_denied");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("ERR_USER_CANCEL");
			if(resp.transaction.startsWith("vj_")){
				intent.setAction("com.fingermobi.ifalemesdk");
				intent.putExtra("status", "err_user_cancel");
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			if(resp.transaction.startsWith("sign")){
				// A successful sign-in share is reported with no envelope id; its result arrives
				// in shareResult.
				PlayApplication.getInstance().getPlayService().share(null, ShareReq.WX_ZONE_CHANNEL, ShareReq.SIGN_TYPE,this);
	
			}else if(resp.transaction.startsWith("vj_")){
				intent.setAction("com.fingermobi.ifalemesdk");
				intent.putExtra("status", "err_ok");
			}else if(resp.transaction.startsWith("red")){
				// Channel defaults to chat, "00", and a transaction containing "Friend" (Moments)
				// switches it to "01".
				String channel = ShareReq.WX_FRIEND_CHANNEL;
				if(resp.transaction.contains("Friend")){
					channel = ShareReq.WX_ZONE_CHANNEL;
				}
				if(null != envId && !envId.equals("")){
					PlayApplication app = (PlayApplication)getApplication();
					app.getPlayService().share(envId, channel, ShareReq.RED_ENV_TYPE,this);
				}
			}
			break;
		default:
			System.out.println("ERR_UNKNOW");
			break;
		}
		// Only a VJ transaction sets the action; the VJ SDK hears its outcome by this broadcast.
		if(intent.getAction()!=null){
			sendBroadcast(intent);
		}
		// Finishes on every outcome, including unknown error codes.
		finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this newest one.
		setIntent(intent);
		if (PlayApplication.api != null)
			PlayApplication.api.handleIntent(intent, this);
	}
	@Override
	public void shareResult(final ShareResp resp) {
		// Posts the work so the dialog is shown on mHandler's thread, whichever thread calls
		// shareResult.
		mHandler.post(new Runnable(){
			@Override
			public void run(){
				if(resp.getShareType()!=null&&resp.getShareType().equals(ShareReq.SIGN_TYPE)){
					try{
						// A positive amount is formatted with AmountUtils.changeF2Y and added to
						// the message; zero or less gives the plain message.
						if(resp.getAmount()>0){
							String redString =AmountUtils.changeF2Y(Long.valueOf(resp.getAmount()));
							DialogToast.toast.show(WXEntryActivity.this, "恭喜您签到成功,获得"+redString+"元奖励");
						}else{
							DialogToast.toast.show(WXEntryActivity.this, "恭喜您签到成功");
						}

					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});
		
	}
	
}
