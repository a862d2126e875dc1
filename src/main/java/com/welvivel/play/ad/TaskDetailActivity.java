/*
 * Passes results from QQ login and sharing screens back to the Tencent SDK, with this activity as
 * the listener for their outcome. The completion, error and cancel callbacks do nothing, and
 * onCreate only calls the superclass.
 */
package com.welvivel.play.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TaskDetailActivity extends AdBaseActivity implements IUiListener {

	/**
	 * 任务截图
	 */
	private TextView table_screen;
	/**
	 * 浏览分享积分
	 */
	private TextView show_browse_point;
	/**
	 * 分享分享积分
	 */
	private TextView show_share_point;
	/**
	 * 分享按钮
	 */
	private Button btn_share;
	/**
	 * 分享图片
	 */
	private Bitmap shareImage;

	WebView webView;
	private TextView title_middle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("QQ", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// QQ 登录、应用吧、QQ 分享、QQ 空间分享的请求码
		if (requestCode == 11101 || requestCode == 10102
				|| requestCode == 10103 || requestCode == 10104) {
			// Only these four request codes are forwarded; every result, forwarded or not, then
			// also reaches the superclass.
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
