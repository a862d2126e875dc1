/*
 * Shows the wallet balances and links to the record, withdraw, recharge and password-setting
 * screens. Each onStart asks the play service for the wallet, with this activity as the
 * QueryWalletListener. queryWalletResult sends every toast and text change through mHandler using
 * show and setText. It also sets the modify flag, which the settings button passes to
 * WalletSettingActivity to tell it whether a wallet password already exists.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.fragment.RewardFragment;
import com.welvivel.play.util.PreferencesUtils;

public class MyWalletActivity extends Activity implements QueryWalletListener {

	private TextView tv_total_amount;
	private TextView tv_deposit_amount;
	private TextView tv_withdraw_amount;
	private TextView tv_send_amount;
	private TextView wallet_show_msg;
	private Button btn_wallet_setting;
	private LinearLayout ll_send_record;
	private LinearLayout ll_withdraw_record;
	private LinearLayout ll_depost_record;
	private LinearLayout ll_total_amount_record;
	private LinearLayout ll_withdraw;
	private LinearLayout ll_query_withdraw_record;
	/**
	 * Assigned in findView, so findView has to run before init and before onStart queries the
	 * wallet.
	 */
	PlayApplication app;
	private LinearLayout wallet_area_grid_e;
	Handler mHandler = new Handler();
	/**
	 * Stays true until the first wallet result says no password is set.
	 */
	boolean modify = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wallet);
		findView();
		init();
	}

	LinearLayout wallet_area_grid_d;

	public void findView() {
		app = ((PlayApplication) getApplication());
		tv_total_amount = (TextView) findViewById(R.id.total_amount_show);
		tv_deposit_amount = (TextView) findViewById(R.id.deposit_amount_show);
		tv_withdraw_amount = (TextView) findViewById(R.id.withdraw_amount_show);
		tv_send_amount = (TextView) findViewById(R.id.send_red_amount_show);
		wallet_show_msg = (TextView) findViewById(R.id.wallet_show_msg);
		btn_wallet_setting = (Button) findViewById(R.id.btn_wallet_setting);
		// 发送记录
		ll_send_record = (LinearLayout) findViewById(R.id.wallet_area_c_r);
		// 提现记录
		ll_withdraw_record = (LinearLayout) findViewById(R.id.wallet_area_c_l);
		// 充值记录
		ll_depost_record = (LinearLayout) findViewById(R.id.wallet_area_b_f);
		// 收益记录
		ll_total_amount_record = (LinearLayout) findViewById(R.id.wallet_area_b_l);
		// 提现
		ll_withdraw = (LinearLayout) findViewById(R.id.wallet_area_d_l);
		ll_query_withdraw_record = (LinearLayout) findViewById(R.id.wallet_area_d_f);
		// 充值
		wallet_area_grid_e = (LinearLayout) findViewById(R.id.wallet_area_grid_e);
		wallet_area_grid_d = (LinearLayout) findViewById(R.id.wallet_area_grid_d);
	}

	public void init() {
		// Reads the stored text under key "10013", falling back to an empty string when none is
		// saved.
		String showMsg = PreferencesUtils.getStringPreference(this, "10013",
				"");
		// The three amounts are blanked until the query answers; tv_send_amount keeps its layout
		// text.
		tv_total_amount.setText("");
		tv_deposit_amount.setText("");
		tv_withdraw_amount.setText("");
		wallet_show_msg.setText(showMsg);
		btn_wallet_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						WalletSettingActivity.class);
				// modify is read at click time, so it reflects the latest wallet result.
				intent.putExtra("modify", modify);
				startActivity(intent);
			}
		});
		// 发送红包记录
		ll_send_record.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						QuerySendRedEnvelopeActivity.class);
				startActivity(intent);

			}
		});
		ll_withdraw_record.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						QueryFetchRecordActivity.class);
				startActivity(intent);

			}
		});
		ll_depost_record.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						RewardFragment.class);
				startActivity(intent);
			}
		});
		ll_total_amount_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		// 提现
		ll_withdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						WithdrawAccountListActivity.class);
				startActivity(intent);
			}
		});
		// 提现记录
		ll_query_withdraw_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						QueryWithdrawActivity.class);
				startActivity(intent);

			}
		});
		// 充值
		wallet_area_grid_e.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						RechargeActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// The wallet is queried again every time the activity becomes visible, so returning from
		// recharge or withdraw screens shows fresh amounts.
		app.getPlayService().queryWallet(this);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * show and setText post to mHandler, which is created with the activity on the main thread, so
	 * both can be called from any thread.
	 */
	public void show(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyWalletActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});

	}

	public void setText(final TextView tv, final String text) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				tv.setText(text);
			}
		});
	}

	@Override
	public void queryWalletResult(QueryWalletResp resp) {
		// On an error only the toast appears; the amounts stay as they were and modify is
		// unchanged.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			show(resp.getErrorDescr());
		} else {
			// A null or empty password prompts the user to set one and makes the settings screen
			// open in non-modify mode.
			if (resp.getWalletPassword() == null
					|| resp.getWalletPassword().equals("")) {
				show("请设置钱包密码");
				modify = false;
			} else {
				modify = true;
				// 钱包密码修改
			}
			// Each amount has its own try, so a failure converting or formatting one value is
			// logged and leaves only that field unchanged.
			try {
				// 总金额
				setText(
						tv_total_amount,
						AmountUtils.changeF2Y(Long.valueOf(resp
								.getTotalAmount())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// 充值金额
				setText(
						tv_deposit_amount,
						AmountUtils.changeF2Y(Long.valueOf(resp
								.getDepositAmount())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// 提现金额
				setText(
						tv_withdraw_amount,
						AmountUtils.changeF2Y(Long.valueOf(resp
								.getWithdrawAmount())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// 发送红包金额
				setText(tv_send_amount, AmountUtils.changeF2Y(Long.valueOf(resp
						.getSendRedAmount())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
