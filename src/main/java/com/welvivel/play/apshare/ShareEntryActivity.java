/*
 * Receives Alipay share callbacks and, after a successful share, reports a sign-in share to the
 * app's play service, shows the reward and closes. onCreate and onNewIntent both hand the incoming
 * intent to the Alipay API, which calls back onReq or onResp on this activity. onResp with code 0
 * calls the service's share method with this activity as the ShareResultListener. shareResult
 * later moves the outcome onto the main thread through mHandler.
 */
package com.welvivel.play.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.view.DialogToast;

public class ShareEntryActivity extends Activity implements
		IAPAPIEventHandler, ShareResultListener {
	
	// IAPApi是第三方app和支付宝通信的openapi接口
	private IAPApi api;
	/**
	 * Set from each incoming request in onReq.
	 */
	private String transaction;

	public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_share);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		logo.setBackgroundResource(R.drawable.share_alipay_bg);

		api = APAPIFactory.createZFBApi(getApplicationContext(), APP_ID, false);

		Intent intent = getIntent();
		api.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the callback being handled when
		// the activity is reused rather than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq base) {
		transaction = base.transaction;
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		switch (resp.errCode) {
		case 0: // 成功
			result = "发送成功";
			PlayApplication.getInstance().getPlayService()
					.share(null, ShareReq.ALIPAY_CHANNEL, ShareReq.SIGN_TYPE,this);
			break;
		case -2: // 用户取消
			result = "发送取消";
			// Only the cancel branch finishes here; success waits for shareResult to finish, and
			// the failure codes leave the activity open after the toast.
			finish();
			break;
		case -4: // 权限验证失败
			result = "权限验证失败";
			break;
		case -3: // 发送失败
			result = "发送失败";
			break;
		default:
			result = "未知错误";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	Handler mHandler = new Handler();

	@Override
	public void shareResult(final ShareResp resp) {
		// The Handler was created with the activity on the main thread, so the dialog and finish
		// run on the UI thread whichever thread the service calls back on.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Results of any other share type are ignored, and the activity stays open for
				// them.
				if (resp.getShareType()!=null && resp.getShareType().equals(ShareReq.SIGN_TYPE)){
					try {
						if (resp.getAmount()>0){
							String mount = AmountUtils.changeF2Y(resp.getAmount());
							DialogToast.toast.show(ShareEntryActivity.this, "恭喜您签到成功,获得"+mount + "元奖励");
						}else{
							DialogToast.toast.show(ShareEntryActivity.this, "恭喜您签到成功");
						}
						// Finish is posted rather than called directly, so it runs only after the
						// current runnable that showed the dialog has returned.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
