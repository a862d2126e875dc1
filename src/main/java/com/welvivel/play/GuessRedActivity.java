/*
 * Lets the user type a password for one red envelope and submit a guess, then shows either the
 * error or the envelope's result screen. onCreate reads the token, item, order and amount from the
 * intent, prefills the input and shows the amount and cost text. A click checks the input,
 * disables the button, calls guessRedEnvelope with this activity as listener and shows a blocking
 * progress dialog. fetchRedResult posts back through mHandler to dismiss the dialog, re-enable the
 * button, and either report the error (and offer a way to earn more guesses) or start
 * FetchRedEnvelopeResultActivity.
 */
package com.welvivel.play;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.FetchRedEnvelopeListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.CustomProgressDialog;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.CustomDialog;
import com.welvivel.play.view.DialogToast;

import java.util.ArrayList;

public class GuessRedActivity extends AdBaseActivity implements FetchRedEnvelopeListener {
	private EditText et_token;	
	private Button btn_fetch_red_env;
	private TextView tv_guess_descr;
	PlayApplication app;
	ProgressDialog processDialog;
	String token;
	long itemId;
	long orderId;
	long amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_guess_red);
		// The token extra must be present and at least three characters long, or the substring
		// below throws.
		token=getIntent().getStringExtra("token");
		// Missing ids default to -1 and a missing amount to 0.
		itemId=getIntent().getLongExtra("itemId", -1l);
		orderId=getIntent().getLongExtra("orderId", -1l);
		amount=getIntent().getLongExtra("amount", 0l);
		app=(PlayApplication)getApplication();
		et_token=(EditText)findViewById(R.id.et_pwd);
		// The first three characters are prefilled, and the cursor is moved to the end so the user
		// types the rest.
		et_token.setText(token.substring(0, 3));
		et_token.setSelection(et_token.getText().length());
		btn_fetch_red_env=(Button)findViewById(R.id.btn_fetch_red_env);
		tv_guess_descr=(TextView)findViewById(R.id.tv_guess_descr);
		// The preference is a divisor for the per-miss cost: amount 300 with the default "3" gives
		// 300 / 3 = 100, and both numbers go through changeF2Y.
		String spend=PreferencesUtils.getStringPreference(this, "10030","3");
		// A non-numeric preference or a zero divisor throws, and the description text is then left
		// as the layout set it.
		try {
			tv_guess_descr.setText("温馨提醒：本红包金额为"+AmountUtils.changeF2Y(Long.valueOf(amount))+"元，每猜一次不中需支付"+AmountUtils.changeF2Y(Long.valueOf(amount/Long.parseLong(spend)))+"元。");
		} catch (Exception e) {			
			e.printStackTrace();
		}
		setOnclick();
	}	

	public void setOnclick() {
		btn_fetch_red_env.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local token is the typed text and shadows the token field from the intent.
				String token=et_token.getText().toString();
				if(token.equals("")){
					DialogToast.toast.show(GuessRedActivity.this, "请输入红包口令");
				}else if(token.length()<4){
					DialogToast.toast.show(GuessRedActivity.this, "口令长度不能小于4位");	
				}else{
					// Disabled until fetchRedResult re-enables it in either branch, which blocks
					// double submission.
					btn_fetch_red_env.setEnabled(false);
					app.getPlayService().guessRedEnvelope(token, itemId,orderId, GuessRedActivity.this);
					// Not cancelable, so the dialog stays until fetchRedResult dismisses it.
					processDialog = new CustomProgressDialog(GuessRedActivity.this,
							"正在拼命的抢红包...");
					processDialog.setCancelable(false);
					processDialog.setCanceledOnTouchOutside(false);
					processDialog.show();
				}
			}
		});

	}

	@Override
	public void fetchRedResult(final FetchRedEnvelopeResp resp) {
		// All view changes are posted through mHandler, so the callback does not need to arrive on
		// the UI thread.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				public void run() {
					if (processDialog != null) {
						processDialog.setMessage(resp.getErrorDescr());
						processDialog.dismiss();
					}
					DialogToast.toast.show(GuessRedActivity.this, resp.getErrorDescr());
					btn_fetch_red_env.setEnabled(true);
					// Besides the toast, this error code also opens the dialog that leads to
					// PointWallActivity.
					if (resp.getErrorCode()
							.equals(ErrorEnums.TODAY_TASK_EMPTY_FETCH
									.getErrorCode())) {
						dialog(resp.getErrorDescr());
					}
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (processDialog != null) {
							processDialog.setMessage(resp.getErrorDescr());
							processDialog.dismiss();
						}

						et_token.setText("");
						btn_fetch_red_env.setEnabled(true);
						Intent i = new Intent(GuessRedActivity.this,
								FetchRedEnvelopeResultActivity.class);
						// The receiver gets twelve strings by position (amount, sender summary,
						// openId, nickname, send and fetch times, orderId, share title, image and
						// url, reward, token), so reordering changes every index.
						ArrayList<String> redEnv = new ArrayList<String>();
						redEnv.add(AmountUtils.changeF2Y(Long.valueOf(resp.getRedAmount())));
						redEnv.add(resp.getSenderNickname() + " " + resp.getSenderGender() + " " + resp.getSenderPhoneModel());
						redEnv.add(resp.getSenderOpenId());
						redEnv.add(resp.getSenderNickname());
						redEnv.add(resp.getSendTime());
						redEnv.add(resp.getFetchTime());
						redEnv.add(resp.getOrderId());
						redEnv.add(resp.getShareTitle());
						redEnv.add(resp.getShareImage());
						redEnv.add(resp.getShareUrl());
						redEnv.add(resp.getReward());
						redEnv.add(resp.getToken());
						i.putStringArrayListExtra("env", redEnv);
						i.putExtra("senderId", resp.getSenderId());
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Builds a two-button prompt: the positive button opens PointWallActivity and the negative one
	 * shows a hint toast; both dismiss it.
	 */
	public void dialog(String showMessage) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		builder.setMessage(showMessage);
		builder.setTitle("提示");
		builder.setPositiveButton("去赚钱", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i=new Intent(GuessRedActivity.this,PointWallActivity.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogToast.toast.show(GuessRedActivity.this, "在摇红包首页点[免费赚钱]做任务，当天可以无限次猜红包。");
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

}
