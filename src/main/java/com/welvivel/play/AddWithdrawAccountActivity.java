/*
 * Collects a withdrawal account of one of two types, validates the fields, and submits them to the
 * play service. The radio buttons switch accountType between "01" and "02" and change the account
 * hints. Focus listeners give early warnings when a field is left, while the save button reruns
 * every check in order and only then sends the request. The save button is disabled while a
 * request is pending; addWithdrawAccountResult re-enables it on failure or closes the screen on
 * success.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.AddWithdrawAccountResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.AddWithdrawAccountListener;
import com.welvivel.play.util.FieldUtil;
import com.welvivel.play.util.SystemBarTintManager;

public class AddWithdrawAccountActivity extends Activity implements
		AddWithdrawAccountListener {
	/**
	 * Application object whose play service sends the add-account request.
	 */
	PlayApplication app;
	private RadioButton btn_radio_alipay_account;
	private RadioButton btn_radio_cft_account;
	private Button btn_add_withdraw_account;
	private EditText withdraw_account;
	private EditText withdraw_account_confirm;
	private EditText withdraw_account_phone;
	private EditText withdraw_account_name;
	// 账号的类型，默认是支付宝账户
	private String accountType = "01";
	/**
	 * Created on the main thread with the activity, so runnables posted from the result callback
	 * touch views on that thread.
	 */
	Handler mHandler = new Handler();

	public void test() {
		// On API 19 and later the status bar is made translucent, then tinted red by the tint
		// manager.
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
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
			// OR sets the translucent-status bit, AND-NOT clears it; the change applies only once
			// setAttributes hands the params back to the window.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		test();
		app = (PlayApplication) getApplication();
		setContentView(R.layout.activity_add_withdraw_account);
		// findView must run after setContentView so findViewById can locate the views, and before
		// init, which attaches listeners to those fields.
		findView();
		init();
	}

	public void findView() {
		btn_radio_alipay_account = (RadioButton) findViewById(R.id.btn_radio_alipay_account);
		btn_radio_cft_account = (RadioButton) findViewById(R.id.btn_radio_cft_account);
		btn_add_withdraw_account = (Button) findViewById(R.id.btn_add_withdraw_account);
		withdraw_account = (EditText) findViewById(R.id.withdraw_account);
		withdraw_account_confirm = (EditText) findViewById(R.id.withdraw_account_confirm);
		withdraw_account_phone = (EditText) findViewById(R.id.withdraw_account_phone);
		withdraw_account_name = (EditText) findViewById(R.id.withdraw_account_name);

		Drawable chooseDrawableLeft = getResources().getDrawable(
				R.drawable.radio_btn);
		// setCompoundDrawables draws with the bounds already set, so each drawable is sized to 80
		// by 80 pixels here; without bounds it would have zero size.
		chooseDrawableLeft.setBounds(0, 0, 80, 80);
		btn_radio_alipay_account.setCompoundDrawables(chooseDrawableLeft, null,
				null, null);
		Drawable chooseDrawableLeft2 = getResources().getDrawable(
				R.drawable.radio_btn);
		chooseDrawableLeft2.setBounds(0, 0, 80, 80);
		btn_radio_cft_account.setCompoundDrawables(chooseDrawableLeft2, null,
				null, null);
		// Checked before its listener is attached, so no callback fires; the field default "01"
		// already matches this choice.
		btn_radio_alipay_account.setChecked(true);
		btn_radio_alipay_account
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Acts only when this button becomes checked; a false event leaves the
						// type and hints as they are.
						if (arg1) {
							accountType = "01"; // 支付宝
							withdraw_account.setHint("请输入支付宝账户(必填)");
							withdraw_account_confirm.setHint("请再次输入支付宝账户(必填)");
						}
					}
				});
		btn_radio_cft_account
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							// Switching to "02" changes which format check the account field and
							// the save button apply.
							accountType = "02"; // 财付通
							withdraw_account.setHint("请输入QQ号(必填)");
							withdraw_account_confirm.setHint("请输入QQ号(必填)");
						}
					}
				});
	}

	// 第三方提现账户添加
	public void init() {
		// 第三方提现账户输入框离焦判断
		withdraw_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Checks run only when focus leaves the field; the toast warns but does not block,
				// and the save button repeats the check.
				if (!arg1) {
					// The format rule follows accountType: "01" uses isAccount, "02" uses
					// isQQAccount, so switching type changes what counts as valid.
					if (accountType.equals("01")) {
						if (!FieldUtil.isAccount(withdraw_account.getText()
								.toString())) {
							Toast.makeText(AddWithdrawAccountActivity.this,
									"账户只能为邮箱或者手机号码", Toast.LENGTH_SHORT)
									.show();
						}
					} else if (accountType.equals("02")) {
						if (!FieldUtil.isQQAccount(withdraw_account.getText()
								.toString())) {
							Toast.makeText(AddWithdrawAccountActivity.this,
									"账户只能为邮箱或者QQ号", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		// 第三方提现账户确认框离焦判断
		withdraw_account_confirm
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (!arg1) {
							// Exact string comparison, so a trailing space or a case difference
							// counts as a mismatch.
							if (!withdraw_account_confirm.getText().toString()
									.equals(withdraw_account.getText()
											.toString())) {
								Toast.makeText(AddWithdrawAccountActivity.this,
										"账户输入不一致", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// 姓名输入框离焦判断
		withdraw_account_name
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (!arg1) {
							if (!FieldUtil.isChineseNameTest(withdraw_account_name
									.getText().toString())) {
								Toast.makeText(AddWithdrawAccountActivity.this,
										"姓名只能为汉字且大于2两位", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
		// 手机号码输入框离焦判断
		withdraw_account_phone
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (!arg1) {
							if (!FieldUtil.isPhoneNumber(withdraw_account_phone
									.getText().toString())) {
								Toast.makeText(AddWithdrawAccountActivity.this,
										"手机号码不合法", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// 点击保存按钮
		btn_add_withdraw_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in the order account format, confirmation match, name, phone; the
				// first failure shows its toast and nothing is sent.
				String str_withdraw_account_confirm = withdraw_account_confirm
						.getText().toString();
				String str_withdraw_account = withdraw_account.getText()
						.toString();
				if (accountType.equals("01")) {
					if (!FieldUtil.isAccount(withdraw_account.getText()
							.toString())) {
						Toast.makeText(AddWithdrawAccountActivity.this,
								"账户只能为邮箱或者手机号码", Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (accountType.equals("02")) {
					if (!FieldUtil.isQQAccount(withdraw_account.getText()
							.toString())) {
						Toast.makeText(AddWithdrawAccountActivity.this,
								"账户只能为邮箱或者QQ号", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (!str_withdraw_account_confirm.equals(str_withdraw_account)) {
					Toast.makeText(AddWithdrawAccountActivity.this, "账户输入不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					String str_withdraw_account_name = withdraw_account_name
							.getText().toString();
					if (!FieldUtil.isChineseNameTest(str_withdraw_account_name)) {
						Toast.makeText(AddWithdrawAccountActivity.this,
								"姓名只能为汉字且大于2两位", Toast.LENGTH_SHORT).show();
					} else {
						String str_withdraw_account_phone = withdraw_account_phone
								.getText().toString();
						if (!FieldUtil.isPhoneNumber(str_withdraw_account_phone)) {
							Toast.makeText(AddWithdrawAccountActivity.this,
									"手机号码不合法", Toast.LENGTH_SHORT).show();
						} else {
							// Disabled before the request so repeated taps cannot send duplicates
							// while waiting; addWithdrawAccountResult re-enables it only on
							// failure.
							btn_add_withdraw_account.setEnabled(false);
							// 请求后台
							app.getPlayService().addWithdrawAccount(
									str_withdraw_account,
									str_withdraw_account_name,
									str_withdraw_account_phone, accountType,
									AddWithdrawAccountActivity.this);
						}
					}
				}
			}
		});
	}

	@SuppressLint("ShowToast")
	@Override
	public void addWithdrawAccountResult(final AddWithdrawAccountResp resp) {
		// Both branches show the server's description as a long toast; only the button state and
		// whether the screen closes differ.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			// 失败
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AddWithdrawAccountActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					// Re-enabled so the user can correct the input and submit again.
					btn_add_withdraw_account.setEnabled(true);
				}
			});
		} else {
			// 成功了
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AddWithdrawAccountActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					// Left disabled because the activity is finishing and no second submission
					// should start.
					btn_add_withdraw_account.setEnabled(false);
					AddWithdrawAccountActivity.this.finish();
				}
			});
		}
	}
}
