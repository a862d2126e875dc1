package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants.ErrorCode;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.WBConstants;
import com.welvivel.play.view.DialogToast;

/**
 * The Weibo share of the daily sign-in: it sends the title, summary and link that SignDialog hands
 * it to Weibo, and when Weibo reports the share sent, reports the sign-in share (channel "04") and
 * shows the reward, as ShareEntryActivity does for Alipay.
 */
public class WBShareActivity extends Activity implements IWeiboHandler.Response, ShareResultListener {

	private IWeiboShareAPI mWeiboShareAPI;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_share);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		logo.setBackgroundResource(R.drawable.sns_sina_icon);

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WBConstants.APP_KEY);
		mWeiboShareAPI.registerApp();
		// Recreated while Weibo was open: its answer is in the intent; otherwise send the share.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		} else {
			sendMessage();
		}
	}

	private void sendMessage() {
		Intent intent = getIntent();
		TextObject textObject = new TextObject();
		textObject.text = intent.getStringExtra("shareTitle") + "\n" + intent.getStringExtra("shareSummary") + " "
				+ intent.getStringExtra("shareUrl");
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = "sign_" + System.currentTimeMillis();
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(this, request);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		String result;
		switch (baseResp.errCode) {
		case ErrorCode.ERR_OK:
			result = "发送成功";
			// The reward comes back through shareResult, which closes the screen.
			PlayApplication.getInstance().getPlayService().share(null, ShareReq.WB_SINA_CHANNEL, ShareReq.SIGN_TYPE, this);
			break;
		case ErrorCode.ERR_CANCEL:
			result = "发送取消";
			finish();
			break;
		default:
			result = "发送失败";
			finish();
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void shareResult(final ShareResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ShareReq.SIGN_TYPE.equals(resp.getShareType())) {
					if (resp.getAmount() > 0) {
						DialogToast.toast.show(WBShareActivity.this,
								"恭喜您签到成功,获得" + AmountUtils.changeF2Y(resp.getAmount()) + "元奖励");
					} else {
						DialogToast.toast.show(WBShareActivity.this, "恭喜您签到成功");
					}
				} else {
					DialogToast.toast.show(WBShareActivity.this, resp.getErrorDescr());
				}
				finish();
			}
		});
	}
}
