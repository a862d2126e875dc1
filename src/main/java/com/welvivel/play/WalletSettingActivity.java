/*
 * Shows one of two wallet password rows, chosen by the "modify" extra. The set row opens
 * WalletSettingPasswordActivity with its own title and prompt and closes this screen. The modify
 * row first runs WalletCheckPasswordActivity for a result under request code 1. Only a successful
 * check, returned as result 0 with an Intent, leads onActivityResult to open
 * WalletSettingPasswordActivity asking for the new password, and this screen stays open.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class WalletSettingActivity extends Activity {

	private RelativeLayout wallet_setting_password;
	private RelativeLayout wallet_modify_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_setting);

		findView();
		init();
	}

	public void findView() {
		wallet_setting_password = (RelativeLayout) findViewById(R.id.wallet_setting_password);
		wallet_modify_password = (RelativeLayout) findViewById(R.id.wallet_modify_password);

	}

	public void init() {

		// A missing extra counts as true and hides the set row, so a caller must pass false to
		// show it.
		boolean modify = getIntent().getBooleanExtra("modify", true);

		if (modify) {
			wallet_setting_password.setVisibility(View.GONE);
		} else {
			wallet_modify_password.setVisibility(View.GONE);
		}

		wallet_setting_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this,
						WalletSettingPasswordActivity.class);
				intent.putExtra("title", "设置钱包密码");
				intent.putExtra("alert", "请输入6位数字钱包密码");
				startActivity(intent);
				finish();
			}
		});

		wallet_modify_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this,
						WalletCheckPasswordActivity.class);
				intent.putExtra("title", "修改钱包密码");
				intent.putExtra("alert", "清输入旧密码");
				startActivityForResult(intent, 1);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from the check screen's back key, or any other result, starts nothing.
		if (requestCode == 1 && resultCode == 0 && data != null) {
			Intent intent = new Intent(WalletSettingActivity.this,
					WalletSettingPasswordActivity.class);
			intent.putExtra("title", "修改钱包密码");
			intent.putExtra("alert", "清输入新密码");
			startActivity(intent);
		}
	}
}
