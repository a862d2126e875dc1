/*
 * Runs one tab for sending a relay red envelope. The user enters a count, an amount and a remark,
 * and text watchers warn about bad input as it is typed. The send button validates the pair, locks
 * the inputs and opens WalletCheckPasswordActivity. A password result under request code 9000
 * calls sendGroupRed with this fragment as listener. sendGroupRedNotify then stores the reply,
 * refreshes the host's balance, and either unlocks the form on error or shows the token and order
 * id.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

// 接力红包Fragment类
@SuppressLint("ValidFragment")
public class SendRelayRedActivity extends BaseFragment implements SendGroupRedListener {
	private RadioButton btn_radio_common;
	private RadioButton btn_radio_guess;
	private RadioButton btn_radio_luck;
	private RelativeLayout radio_select_red_type;
	EditText et_amount = null;
	EditText et_count = null;
	EditText et_red_remark = null;
	TextView tv_desc = null;
	private RelativeLayout rl_tribe;
	Button btn_send;
	Button btn_share;
	PlayApplication app;
	/**
	 * 0, 1 or 2 from the common, luck and guess radio buttons. Type 2 fixes the count at 1 and
	 * requires fen of at least 10 at send time.
	 */
	int redType = 0;
	Handler mHandler = new Handler();
	private TextView amount_alert_area_b;
	/**
	 * Holds the password from the last successful send and is empty until then. It is shown in the
	 * amount label and passed to ShareDialog.
	 */
	private String token = "";
	private String envId;;
	/**
	 * count and fen are captured by the send click before the password screen opens.
	 * onActivityResult later reads them for the actual sendGroupRed call, so they must not change
	 * in between.
	 */
	int count = 0;
	long fen = 0;
	boolean amountValid;
	boolean countValid;
	private View baseView;
	private TextView tv_tribe_count;
	private List<String> tribeIds = new ArrayList<String>();
	/**
	 * 1 means the caller wants the new envelope back as an activity result. 0 shows the share
	 * button after a successful send.
	 */
	int request;
	private SendGroupRedEnvelopeResp resp;
	TextView tv_show_amouont;

	public SendRelayRedActivity() {

	}

	/**
	 * SendRedFragment uses this constructor to pass its request code. The no-arg constructor,
	 * which the framework uses when it recreates a fragment, leaves request at 0.
	 */
	public SendRelayRedActivity(int request, String userId) {
		this.request = request;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("fragment_my_guess onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("fragment_my_guess onCreate");
	}

	public void showMessage(final String msg) {
		// Short-duration counterpart of show, also posted through mHandler.
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("fragment_my_guess onCreateView");
		// findView and init look up every view through baseView, so it must be assigned before
		// those calls.
		baseView = inflater.inflate(R.layout.activity_send_group_red, container, false);
		test();
		findView();
		init();
		return baseView;
	}

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			// 激活状态栏设置
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		// 激活状态栏着色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
	}

	private void setTranslucentStatus(boolean on) {
		// Works on the host activity's window, so the fragment must already be attached, as it is
		// inside onCreateView.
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
		amount_alert_area_b = (TextView) baseView.findViewById(R.id.amount_alert_area_b);
		// The alert area, type selector and tribe row are all hidden in this tab.
		amount_alert_area_b.setVisibility(View.GONE);
		radio_select_red_type = (RelativeLayout) baseView.findViewById(R.id.radio_select_red_type);
		radio_select_red_type.setVisibility(View.GONE);
		et_amount = (EditText) baseView.findViewById(R.id.amount);
		tv_show_amouont = (TextView) baseView.findViewById(R.id.show_amount);
		btn_send = (Button) baseView.findViewById(R.id.btn_into_red);
		btn_share = (Button) baseView.findViewById(R.id.btn_share_red);
		et_count = (EditText) baseView.findViewById(R.id.red_count);
		et_red_remark = (EditText) baseView.findViewById(R.id.et_red_remark);

		tv_desc = (TextView) baseView.findViewById(R.id.tv_desc);
		rl_tribe = (RelativeLayout) baseView.findViewById(R.id.rl_tribe);
		rl_tribe.setVisibility(View.GONE);
		tv_tribe_count = (TextView) baseView.findViewById(R.id.tv_tribe_count);
		rl_tribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only member_level "2" may pick tribes, and "0" applies when the preference is
				// missing. The selection returns under request code 3333.
				if (!PreferencesUtils.getStringPreference(getActivity(), "member_level", "0").equals("2")) {
					Toast toast = Toast.makeText(getActivity(), "Sorry,超级会员才可以[发穿越红包]", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 60);
					toast.show();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SelectTribeActivity.class);
					startActivityForResult(intent, 3333);
				}
			}
		});

	}

	public void init() {
		btn_radio_common = (RadioButton) baseView.findViewById(R.id.btn_radio_common);
		btn_radio_luck = (RadioButton) baseView.findViewById(R.id.btn_radio_luck);
		btn_radio_guess = (RadioButton) baseView.findViewById(R.id.btn_radio_guess);

		Drawable drawable1 = getResources().getDrawable(R.drawable.radio_btn);
		// setCompoundDrawables uses the drawable's own bounds, so each drawable needs an explicit
		// 80 by 80 box before it is attached.
		drawable1.setBounds(0, 0, 80, 80);
		btn_radio_common.setCompoundDrawables(drawable1, null, null, null);
		Drawable drawable2 = getResources().getDrawable(R.drawable.radio_btn);
		drawable2.setBounds(0, 0, 80, 80);
		btn_radio_luck.setCompoundDrawables(drawable2, null, null, null);
		Drawable drawable3 = getResources().getDrawable(R.drawable.radio_btn);
		drawable3.setBounds(0, 0, 80, 80);
		btn_radio_guess.setCompoundDrawables(drawable3, null, null, null);

		// Checked before any listener is attached, so no listener fires here and redType keeps its
		// initial 0. With the selector hidden, it stays 0.
		btn_radio_common.setChecked(true);
		btn_radio_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					redType = 0;
					et_count.setEnabled(true);
				}
			}
		});
		btn_radio_luck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					redType = 1;
					et_count.setEnabled(true);
				}
			}
		});
		btn_radio_guess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					redType = 2;
					et_count.setEnabled(false);
					et_count.setText("1");
					count = 1;
				}
			}
		});
		et_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// This watcher only shows toasts and never blocks input. An empty count still
				// falls through to parseInt, whose exception the catch absorbs.
				String redCount = et_count.getText().toString();
				if (redCount == null || redCount.equals("")) {
					Toast.makeText(getActivity(), "请输入红包个数", Toast.LENGTH_SHORT).show();
				}
				try {
					if (Integer.parseInt(redCount) > 200) {
						Toast.makeText(getActivity(), "红包个数不能超过200", Toast.LENGTH_SHORT).show();

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				String amount = et_amount.getText().toString();
				// The count-versus-fen check needs both fields filled. For example, count 5
				// against fen 3 fails count > fen and warns.
				if (amount == null || amount.equals("") || redCount.equals(""))
					return;

				try {
					int count = Integer.parseInt(redCount);
					Float mAmount = Float.parseFloat(amount);
					// mAmount is unboxed for this comparison, so both "0" and "0.00" land here.
					if (mAmount == 0) {
						Toast.makeText(getActivity(), "红包金额不能为0", Toast.LENGTH_SHORT).show();
					} else {
						long fen = Long.parseLong(AmountUtils.changeY2F(amount));
						if (count > fen) {
							Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		et_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// The amount is normalized to two decimals for the preview: "" becomes "0.00", "5"
				// becomes "5.00", "5." gets "00", "5.5" gets "0", and "5.559" is cut, not rounded,
				// to "5.55".
				String amount = et_amount.getText().toString();
				if (amount == null || amount.equals("")) {
					amount = "0.00";
				}
				if (amount.startsWith(".")) {
					Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_LONG).show();
				} else {
					if (!amount.contains("."))
						amount = amount + ".00";

					try {
						// This parse only checks the format. An unparseable string resets the
						// preview to ¥ 0.00 and stops.
						Float.parseFloat(amount);
					} catch (Exception e) {
						Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_LONG).show();
						tv_show_amouont.setText("¥ 0.00");
						return;
					}
					String t = amount.substring(amount.indexOf(".") + 1);
					if (t.length() == 0)
						amount = amount + "00";
					if (t.length() == 1)
						amount = amount + "0";
					if (t.length() == 3) {
						amount = amount.substring(0, amount.length() - 1);
						// Writing the trimmed text back re-enters this watcher. That second pass
						// sees two decimals and takes the normal path.
						et_amount.setText(amount);
					}

					String redCount = et_count.getText().toString();
					if (redCount != null && !redCount.equals("")) {
						try {
							int count = Integer.parseInt(redCount);
							long fen = Long.parseLong(AmountUtils.changeY2F(amount));
							// On failure it returns before the preview update, so the preview
							// keeps its previous value.
							if (count > fen) {
								Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_LONG).show();
								return;
							}
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						}
					}
					tv_show_amouont.setText("¥ " + amount);
				}
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 先输入红包个数再输入金额
				String redCount = et_count.getText().toString();
				// count and fen are zeroed before parsing, so a failed attempt leaves 0 instead of
				// a value from an earlier click.
				count = 0;
				try {
					count = Integer.parseInt(redCount);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入红包个数不合法", Toast.LENGTH_SHORT).show();
					return;
				}

				String redAmount = et_amount.getText().toString();
				fen = 0;
				try {
					// Float.parseFloat rejects malformed input before AmountUtils.changeY2F sees
					// it. A failure in either call lands in the catch.
					Float.parseFloat(redAmount);
					fen = Long.parseLong(AmountUtils.changeY2F(redAmount));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入红包金额不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				// Checks run in this order: count, amount, count > fen, then the guess minimum.
				// For example, count 3 with fen 2 passes the first two and is stopped by the
				// third.
				if (count == 0) {
					Toast.makeText(getActivity(), "请输入红包个数", Toast.LENGTH_SHORT).show();
				} else if (fen == 0) {
					Toast.makeText(getActivity(), "请输入红包金额", Toast.LENGTH_SHORT).show();
				} else if (count > fen) {
					Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
				} else {
					if (redType == 2 && fen < 10) {
						Toast t = Toast.makeText(getActivity(), "猜红包最小金额不能小于0.1元", Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 20);
						t.show();
					} else {
						// The inputs stay locked while the password is checked. A failed send or
						// a cancelled check re-enables them.
						et_amount.setEnabled(false);
						et_count.setEnabled(false);
						btn_send.setEnabled(false);
						// Request code 9000 routes the password outcome to onActivityResult.
						startActivityForResult(new Intent(getActivity(), WalletCheckPasswordActivity.class), 9000);
					}
				}
			}
		});
		// 分享
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sharing does nothing until a send has produced a reply.
				if (resp == null) {
					return;
				}
				// 猜红包分享时口令只显示前三位并附上金额
				if (redType == 2) {
					// Requires token to have at least three characters, since substring throws
					// otherwise.
					token = token.substring(0, 3) + "*\n金额：" + et_amount.getText().toString() + "元";
				}
				// resp comes from the last sendGroupRedNotify; it is null until a send has answered.
				ShareDialog dialog = new ShareDialog(SendRelayRedActivity.this, envId, "立即分享红包", token, resp.getShareTitle(), et_red_remark.getText().toString(), resp.getShareImage(),
						resp.getShareUrl());
				dialog.show();
			}
		});
	}

	// 红包SDK回调
	@Override
	public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
		// 更新余额
		app.getPlayService().queryWallet(((SendRedFragment) getActivity()));

		// Kept for the share button whatever its error code.
		this.resp = resp;
		// Only clickable is restored here. Enabled state is set in the runnables posted below.
		btn_send.setClickable(true);
		// The error path unlocks amount, count and send so the user can retry.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					et_amount.setEnabled(true);
					et_count.setEnabled(true);
					btn_send.setEnabled(true);
				}
			});
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The order id becomes envId, which ShareDialog receives.
					envId = resp.getGroupRed().getOrderId();
					Toast.makeText(getActivity(), "红包已包好", Toast.LENGTH_LONG).show();
					// After a successful send the form stays frozen; nothing in this fragment
					// re-enables these controls.
					btn_radio_common.setEnabled(false);
					btn_radio_luck.setEnabled(false);
					btn_send.setEnabled(false);
					btn_send.setVisibility(View.GONE);
					if (request == 0)
						btn_share.setVisibility(View.VISIBLE);
					et_amount.setEnabled(false);
					et_count.setEnabled(false);
					et_red_remark.setEnabled(false);
					token = resp.getGroupRed().getPassword();
					// Guess envelopes show a masked token, the first three characters plus "*".
					// The same masked token is what a request 1 result carries.
					if (redType == 2) {
						token = token.substring(0, 3) + "*";
					}
					tv_show_amouont.setText("口令:" + token);
					tv_desc.setText("红包编号:" + resp.getGroupRed().getOrderId());
					// For request 1, the result intent carries redId, redType "1" and the token.
					// Result code 9000 is set before the host finishes.
					if (request == 1) {
						btn_share.setVisibility(View.GONE);
						Intent i = new Intent();
						i.putExtra("redId", resp.getGroupRed().getOrderId());
						i.putExtra("redType", "1");
						i.putExtra("token", token);

						getActivity().setResult(9000, i);
						String nickname = PreferencesUtils.getStringPreference(getActivity(), "nickname", "");
						String head_img = PreferencesUtils.getStringPreference(getActivity(), "figureurl_qq_1", "");
						i.putExtra("nickname", nickname);
						i.putExtra("figureurl", head_img);
						i.putExtra("amount", et_amount.getText().toString());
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
		// 9000 is the password check started by send; 3333 is the tribe picker started from the
		// tribe row.
		if (requestCode == 9000) {
			// resultCode 0 from the password check starts the send. Any other code re-enables
			// send and the amount and count fields.
			if (resultCode == 0) {
				// 发送红包
				btn_send.setEnabled(false);
				if (redType == 2) {
					// The guess type always sends one envelope, whatever the count field says.
					count = 1;
				}
				// This fragment is passed as listener, so the reply arrives through
				// sendGroupRedNotify.
				app.getPlayService().sendGroupRed(tribeIds, count, fen, "", "", et_red_remark.getText().toString(), 1, null, null, null, this);

			} else {
				et_amount.setEnabled(true);
				// Count stays disabled for the guess type because its count is fixed at 1.
				et_count.setEnabled(redType != 2);
				btn_send.setEnabled(true);
			}
		} else if (requestCode == 3333) {
			// 返回选中的群
			tribeIds = data.getStringArrayListExtra("tribeIds");
			if (tribeIds.isEmpty()) {
				tv_tribe_count.setText("可选");
			} else {
				tv_tribe_count.setText("已选择" + tribeIds.size() + "个群");
			}
		}
	}

	// 在主线程显示提示
	public void show(final String msg) {
		// Posting through mHandler lets service callbacks on other threads call this.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

}
