/*
 * Lets the user withdraw an amount to the account passed in by the list screen, then share the
 * withdrawal to QQ Zone. Pressing withdraw validates the amount, locks the input and starts a
 * password-check activity, whose result decides whether the service withdraw call is made. UI
 * changes from withdrawResult and shareResult are posted to mHandler so they run on the main
 * thread. The transNo returned by a successful withdrawal is kept and sent with the share report
 * once the Tencent share callback completes. The share button is made visible only after that
 * success.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.entity.WithdrawResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.service.WithdrawListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.AmountFilter;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class WithdrawActivity extends Activity implements WithdrawListener, IUiListener,ShareResultListener {

	private TextView withdraw_account_type;
	private TextView withdraw_account;
	private EditText withdraw_amount;
	private Button btn_withdraw;
	String accountType;
	String account;
	/**
	 * Account type label, account and account id come from the list screen's extras; account and
	 * accountId go to the withdraw call.
	 */
	String accountId;
	PlayApplication app;
	public Handler mHandler = new Handler();
	private TextView tv_alert;
	
	/**
	 * 设置沉浸式状态栏
	 */
	public void test(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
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
		setContentView(R.layout.activity_withdraw);
		test();
		app = (PlayApplication) getApplication();
		accountType = getIntent().getStringExtra("accountType");
		account = getIntent().getStringExtra("account");
		accountId = getIntent().getStringExtra("accountId");
		findView();
		init();
	}

	private Button btn_share;

	/**
	 * Transaction number from a successful withdrawal, reported with the share; null until
	 * withdrawResult succeeds.
	 */
	private String transNo;

	public void findView() {
		withdraw_account = (TextView) findViewById(R.id.withdraw_account);
		withdraw_account_type = (TextView) findViewById(R.id.withdraw_account_type);
		withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
		btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_alert = (TextView) findViewById(R.id.tv_alert);
	}

	public void init() {
		withdraw_account_type.setText(accountType);
		withdraw_account.setText(account);
		// Replaces any existing filters on the amount field with the single AmountFilter.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new AmountFilter();
		withdraw_amount.setFilters(filters);
		btn_withdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					try {
						// A blank or non-numeric amount makes parseFloat throw and lands in the
						// catch with the format message; zero or a negative amount shows the
						// must-be-positive message.
						if (Float.parseFloat(withdraw_amount.getText().toString()) <= 0) {
							DialogToast.toast.show(WithdrawActivity.this, "提现金额必须大于0元");
						} else {
							// Button and field are locked before the password check so the amount
							// cannot change between the check and the submit; onActivityResult
							// unlocks them if the check does not return 0.
							btn_withdraw.setEnabled(false);
							withdraw_amount.setEnabled(false);
							startActivityForResult(new Intent(WithdrawActivity.this,WalletCheckPasswordActivity.class), 0);
						}
					} catch (Exception e) {
						DialogToast.toast.show(WithdrawActivity.this, "输入金额格式有失误");
					}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Creates the shared Tencent instance held on LoginActivity if none exists yet, so
				// sharing can still start when it was never created.
				if(LoginActivity.mTencent == null){
					LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", WithdrawActivity.this);
				}
				final Bundle params = new Bundle();
				// req_type 1 together with title, summary, targetUrl and the imageUrl list forms
				// the Qzone share bundle; the summary embeds the amount text still in the field.
				params.putInt("req_type", 1);//分享的类型.图文分享(普通分享)
				// Title, link and image come from stored preferences under these keys, with the
				// built-in defaults used when a key is absent.
				String titel = PreferencesUtils.getStringPreference(WithdrawActivity.this, "10016", "每天上万个红包摇到你手软");
				params.putString("title",titel);//标题
				params.putString("summary", "我在摇红包赚了"+ withdraw_amount.getText().toString() + "元。");//摘要
				String shareUrl = PreferencesUtils.getStringPreference(WithdrawActivity.this, "10008", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvivel.play");
				params.putString("targetUrl",shareUrl);//内容地址
				String shareImage = PreferencesUtils.getStringPreference(WithdrawActivity.this, "10002", "http://www.sharehost.example/image/share_logo_1.png");
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add(shareImage);
				params.putStringArrayList("imageUrl",imageList);//图片地址.
				LoginActivity.mTencent.shareToQzone(WithdrawActivity.this, params,WithdrawActivity.this);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.d("QQ", "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
		// Request code 0 is the password check started from the withdraw button.
		if(requestCode == 0){
			// Result code 0 counts as a passed check: the entered text is converted by
			// AmountUtils.changeY2F and parsed as a long before the withdraw call.
			if(resultCode == 0){
				String amount = AmountUtils.changeY2F(withdraw_amount.getText().toString());
				app.getPlayService().withdraw(account, Long.parseLong(amount), accountId, WithdrawActivity.this);
			}else{
				withdraw_amount.setEnabled(true);
				btn_withdraw.setEnabled(true);
			}
		}else if(requestCode == 11101 || requestCode == 10102 || requestCode == 10103 || requestCode == 10104){
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Object arg0) {
		// A completed share reports the stored transNo to the service with the Qzone channel and
		// the withdraw share type; the answer comes back in shareResult.
		app.getPlayService().share(transNo, ShareReq.QQ_ZONE_CHANNEL, ShareReq.WITHDRAW, this);
	}
	@Override
	public void onError(UiError arg0) {
		System.out.println("onError" + arg0.errorDetail);
	}
	@Override
	public void onCancel() {
		// A cancelled share only prompts the user; nothing is reported to the service.
		DialogToast.toast.show(WithdrawActivity.this, "请分享您的提现\ufe0f");
		System.out.println("onCancel()");
	}
	@Override
	public void withdrawResult(final WithdrawResp resp) {
		// On failure the field and button are re-enabled for another try; on success the button
		// stays disabled and marked submitted, and the share controls appear.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					withdraw_amount.setEnabled(true);
					DialogToast.toast.show(WithdrawActivity.this, resp.getErrorDescr());
					btn_withdraw.setEnabled(true);
				}
			});

		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogToast.toast.show(WithdrawActivity.this, "平台已受理,请等待审核。");
					btn_withdraw.setEnabled(false);
					btn_withdraw.setText("已提交");
					// transNo is set inside the posted runnable, so it is available only after
					// that runnable has run on the main thread.
					transNo = resp.getTransNo();
					btn_share.setVisibility(View.VISIBLE);
					tv_alert.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	
	@Override
	public void shareResult(ShareResp shareResp) {
		// equals is called on the constant, so a null error code counts as a failure instead of
		// throwing.
		if (!ErrorEnums.SUCCESS.getErrorCode().equals(shareResp.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogToast.toast.show(WithdrawActivity.this, "分享失败,请重试");
				}
			});
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DialogToast.toast.show(WithdrawActivity.this, "恭喜您分享提现成功");
				// A successful share disables the share button so the same withdrawal is not
				// reported again from this screen.
				btn_share.setEnabled(false);
				btn_share.setText("已分享");
			}
		});
	}
}
