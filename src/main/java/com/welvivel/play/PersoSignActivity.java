/*
 * Lets the user edit a personal signature. onCreate fills the text field from the "oldSignInfo"
 * intent extra and wires the title's right-hand text as the submit action, which checks the text
 * and sends it through the application's play service with this activity as the listener.
 * updateSignInfoResult receives the answer and posts all view and toast work through mHandler. On
 * success it saves the field text under "signInfo" in preferences and closes the screen; on
 * failure it shows the error text and re-enables the action.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.UpdateSignInfoResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.UpdateSignInfoListener;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

public class PersoSignActivity extends Activity implements
		UpdateSignInfoListener {

	PlayApplication app;

	private EditText et_sign;

	private Button btn_sign;

	private String oldSignInfo;

	private TextView title_right;

	/**
	 * Created while the activity is built on the UI thread, so runnables posted to it run on that
	 * thread whatever thread delivers the result.
	 */
	Handler mHandler = new Handler();
	
	public void test(){
		// The translucent flag is set only from KitKat (API 19) on, matching the @TargetApi(19) on
		// setTranslucentStatus, while the tint setup below runs on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
	}

	@TargetApi(19) 
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing in the one flag leaves every other window flag as it was; the else branch
			// clears only that bit.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changing winParams has no effect until the attributes are written back to the window.
		win.setAttributes(winParams);
	}	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		test();
		app = (PlayApplication) getApplication();
		et_sign = (EditText) findViewById(R.id.et_sign);

		btn_sign = (Button) findViewById(R.id.btn_sign);
		// The dedicated button is hidden, so title_right is the only way to submit.
		btn_sign.setVisibility(View.GONE);
		title_right = (TextView) findViewById(R.id.title_right);

		oldSignInfo = getIntent().getStringExtra("oldSignInfo");

		et_sign.setText(oldSignInfo);
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sign = et_sign.getText().toString();
				// An empty field is rejected. Exactly 100 characters passes and 101 is rejected;
				// whitespace-only text is not trimmed and passes.
				if (sign.equals("")) {
					Toast.makeText(PersoSignActivity.this, "不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (sign.length() > 100) {
					Toast.makeText(PersoSignActivity.this, "不能超过100字",
							Toast.LENGTH_SHORT).show();
				} else {
					// The title action stays disabled while the request is pending. It is re-enabled
					// only on failure, because success closes the screen.
					title_right.setEnabled(false);
					app.getPlayService().updateSignInfo(sign,
							PersoSignActivity.this);
				}
			}
		});
	}

	@Override
	public void updateSignInfoResult(final UpdateSignInfoResp resp) {
		// Any error code other than the SUCCESS code counts as failure.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					title_right.setEnabled(true);
					Toast.makeText(PersoSignActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PersoSignActivity.this, "更新签名成功",
							Toast.LENGTH_SHORT).show();
					// Saves the field's text as it is when the runnable runs, not a copy of the
					// string that was sent.
					PreferencesUtils.setStringPreferences(
							PersoSignActivity.this, "signInfo", et_sign
									.getText().toString());
					finish();
				}
			});
		}
	}
}
