package com.welvivel.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;

/**
 * 猜红包Fragment类: one envelope of at least 0.1 yuan whose token shows only its first three
 * characters; the guesser supplies the last one. Its host must be a QueryWalletListener, which is
 * told the new balance after every send.
 */
@SuppressLint("ValidFragment")
public class SendGuessRedActivity extends BaseFragment implements SendGroupRedListener {
	EditText et_amount, et_count, et_red_remark;
	TextView tv_show_amouont, tv_desc;
	Button btn_send, btn_share;
	PlayApplication app;
	Handler mHandler = new Handler();
	private View baseView;
	/**
	 * The masked token (first three characters and "*") once a send succeeds.
	 */
	private String token = "";
	private String envId;
	/**
	 * The amount in fen, from changeY2F.
	 */
	long fen = 0;
	int request;
	private SendGroupRedEnvelopeResp resp;

	public SendGuessRedActivity() {

	}

	/**
	 * userId is not kept. request 1 makes a successful send return the envelope to the caller and
	 * finish.
	 */
	public SendGuessRedActivity(int request, String userId) {
		this.request = request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.activity_send_group_red, container, false);
		test();
		findView();
		init();
		return baseView;
	}

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void findView() {
		app = (PlayApplication) getActivity().getApplication();
		// The kind is fixed, so the type selector and the tribe row are hidden.
		baseView.findViewById(R.id.amount_alert_area_b).setVisibility(View.GONE);
		baseView.findViewById(R.id.radio_select_red_type).setVisibility(View.GONE);
		baseView.findViewById(R.id.rl_tribe).setVisibility(View.GONE);
		et_amount = (EditText) baseView.findViewById(R.id.amount);
		tv_show_amouont = (TextView) baseView.findViewById(R.id.show_amount);
		btn_send = (Button) baseView.findViewById(R.id.btn_into_red);
		btn_share = (Button) baseView.findViewById(R.id.btn_share_red);
		et_count = (EditText) baseView.findViewById(R.id.red_count);
		et_red_remark = (EditText) baseView.findViewById(R.id.et_red_remark);
		tv_desc = (TextView) baseView.findViewById(R.id.tv_desc);
	}

	public void init() {
		// A guess envelope is always a single one.
		et_count.setText("1");
		et_count.setEnabled(false);
		et_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String amount = et_amount.getText().toString();
				if (amount.equals("")) {
					amount = "0.00";
				}
				if (amount.startsWith(".")) {
					Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_LONG).show();
					return;
				}
				if (!amount.contains("."))
					amount = amount + ".00";
				try {
					Float.parseFloat(amount);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_LONG).show();
					tv_show_amouont.setText("¥ 0.00");
					return;
				}
				// Two decimals: padded, or the third one dropped (setText runs this watcher again).
				String t = amount.substring(amount.indexOf(".") + 1);
				if (t.length() == 0)
					amount = amount + "00";
				if (t.length() == 1)
					amount = amount + "0";
				if (t.length() == 3) {
					amount = amount.substring(0, amount.length() - 1);
					et_amount.setText(amount);
				}
				tv_show_amouont.setText("¥ " + amount);
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fen = 0;
				try {
					Float.parseFloat(et_amount.getText().toString());
					fen = Long.parseLong(AmountUtils.changeY2F(et_amount.getText().toString()));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入红包金额不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				if (fen == 0) {
					Toast.makeText(getActivity(), "请输入红包金额", Toast.LENGTH_SHORT).show();
				} else if (fen < 10) {
					Toast t = Toast.makeText(getActivity(), "猜红包最小金额不能小于0.1元", Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 20);
					t.show();
				} else {
					et_amount.setEnabled(false);
					btn_send.setEnabled(false);
					startActivityForResult(new Intent(getActivity(), WalletCheckPasswordActivity.class), 9000);
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (resp == null) {
					return;
				}
				ShareDialog dialog = new ShareDialog(SendGuessRedActivity.this, envId, "立即分享红包", token + "\n金额："
						+ et_amount.getText().toString() + "元", resp.getShareTitle(), et_red_remark.getText().toString(),
						resp.getShareImage(), resp.getShareUrl());
				dialog.show();
			}
		});
	}

	@Override
	public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
		app.getPlayService().queryWallet((QueryWalletListener) getActivity());
		this.resp = resp;
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					et_amount.setEnabled(true);
					btn_send.setEnabled(true);
				}
			});
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					envId = resp.getGroupRed().getOrderId();
					Toast.makeText(getActivity(), "红包已包好", Toast.LENGTH_LONG).show();
					btn_send.setVisibility(View.GONE);
					if (request == 0)
						btn_share.setVisibility(View.VISIBLE);
					et_red_remark.setEnabled(false);
					token = resp.getGroupRed().getPassword().substring(0, 3) + "*";
					tv_show_amouont.setText("口令:" + token);
					tv_desc.setText("红包编号:" + resp.getGroupRed().getOrderId());
					if (request == 1) {
						btn_share.setVisibility(View.GONE);
						Intent i = new Intent();
						i.putExtra("redId", resp.getGroupRed().getOrderId());
						i.putExtra("redType", "" + RedType.GUESS.type);
						i.putExtra("token", token);
						i.putExtra("nickname", PreferencesUtils.getStringPreference(getActivity(), "nickname", ""));
						i.putExtra("figureurl", PreferencesUtils.getStringPreference(getActivity(), "figureurl_qq_1", ""));
						i.putExtra("amount", et_amount.getText().toString());
						getActivity().setResult(9000, i);
						getActivity().finish();
					}
				}
			});
		}
	}

	// 打开密码输入框的Result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9000) {
			if (resultCode == 0) {
				app.getPlayService().sendGroupRed(new ArrayList<String>(), 1, fen, "", "",
						et_red_remark.getText().toString(), RedType.GUESS.type, null, null, null, this);
			} else {
				et_amount.setEnabled(true);
				btn_send.setEnabled(true);
			}
		}
	}
}
