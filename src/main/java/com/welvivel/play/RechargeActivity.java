/*
 * Takes a recharge amount, checks it, and places a recharge order through the play service with
 * the Alipay pay way. makeResult gets the order response: on error it reports and re-enables the
 * recharge button; on success it runs Alipay's payV2 on a new thread and sends the result as a
 * message to mHandler, which updates the button on the main thread. The recharge button stays
 * disabled from order placement until a failure. A second button sends a QQ friend request through
 * the shared LoginActivity.mTencent to an openid read from preferences.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welvivel.guess.protocol.entity.MakeOrderResponse;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.PayType;
import com.welvivel.guess.protocol.enums.PayWay;
import com.welvivel.guess.protocol.service.MakeOrderListener;
import com.welvivel.play.util.AmountFilter;
import com.welvivel.play.util.PayResult;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.tencent.tauth.Tencent;

import java.util.Map;

public class RechargeActivity extends Activity implements MakeOrderListener {

	private Button btn_recharge_bak;
	private Button btn_recharge;
	private EditText recharge_amount;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Carries toasts and button re-enabling from order callbacks onto the main thread, where the
	 * activity was created.
	 */
	private Handler handler = new Handler();
	/**
	 * On API 19 and above makes the status bar translucent, then tints it with R.color.red;
	 * onCreate calls it after setContentView.
	 */
	public void test() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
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
		setContentView(R.layout.activity_recharge);
		test();
		//设置状态栏的颜色

		btn_recharge_bak = (Button) findViewById(R.id.btn_recharge_bak);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		recharge_amount = (EditText) findViewById(R.id.recharge_amount);
		init();
	}

	public void init() {
		btn_recharge_bak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Tencent instance is a static field on LoginActivity; it is created here only
				// while that field is still null.
				if(LoginActivity.mTencent==null){
					LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", RechargeActivity.this);
				}
				// 添加qq好友
				String qq = PreferencesUtils.getStringPreference(
						RechargeActivity.this, "10007", "");
				Bundle bundle = new Bundle();
				// 对方QQ号的openid
				bundle.putString("fopen_id", qq);
				// 显示在确认好友请求对话框上
				bundle.putString("friend_label", "充值用户");
				// 验证消息
				bundle.putString("add_msg", "摇红包充值请求");
				LoginActivity.mTencent.makeFriend(RechargeActivity.this, bundle);

			}
		});
		InputFilter[] filters = { new AmountFilter() };
		recharge_amount.setFilters(filters);
		btn_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String amount = recharge_amount.getText().toString();
				if (amount.equals("")) {
					showMsg(RechargeActivity.this, "请输入充值金额");
				} else {
					// This parse only checks the text; on failure it shows the message and returns
					// before the amount is parsed again below.
					try{
						float f = Float.parseFloat(amount);
					}catch(Exception e){
						showMsg(RechargeActivity.this, "请输入正确的金额");
						return;
					}
					
					// Amounts under 10 are refused: "9.99" shows the minimum-amount message, while
					// "10" goes on to place an order.
					if (Float.parseFloat(amount) < 10) {
						showMsg(RechargeActivity.this, "充值金额不能小于10元");
					} else {
						// The button is disabled while an order is pending so it cannot be placed
						// twice. A failed payment result or an order error re-enables it.
						btn_recharge.setEnabled(false);
						PayWay payWay = PayWay.ALIPAY;
						
						// This activity is the MakeOrderListener, so the response arrives in
						// makeResult.
						PlayApplication.getInstance().getPlayService()
								.makeOrder("", amount, payWay.getType(),
										PayType.RECHARGE.getType(),
										RechargeActivity.this);
					}

				}

			}
		});
		
	}

	
	/**
	 * Shows a short toast at the top of the screen, 20 px down; posting through handler lets
	 * callback threads call it.
	 */
	public void showMsg(Context context, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(RechargeActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 20);
				toast.show();
			}

		});
	}

	@Override
	public void makeResult(final MakeOrderResponse resp) {
		// An error response leaves no order to pay, so the message is shown and the button is
		// re-enabled on the main thread for another try.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			showMsg(RechargeActivity.this, resp.getErrorDescr());
			handler.post(new Runnable() {
				@Override
				public void run() {
					btn_recharge.setEnabled(true);
				}
			});
		} else {

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// payV2 returns the payment result as a string map; it is handed to mHandler
					// as an SDK_PAY_FLAG message instead of touching views from this thread.
					PayTask alipay = new PayTask(RechargeActivity.this);
					Map<String, String> result = alipay.payV2(resp.getResult(),
							true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}

	}

/**
 * Runs on the main thread, so it may change btn_recharge; it handles only SDK_PAY_FLAG messages.
 */
private Handler mHandler = new Handler() {
	@SuppressWarnings("unused")
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the button keeps its disabled state and shows the success text,
					// so no second order starts from here; any other status re-enables it.
					btn_recharge.setText("支付成功");
					Toast.makeText(RechargeActivity.this, "支付成功，请进入钱包页面查询余额。",
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他值视为支付失败
					Toast.makeText(RechargeActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					btn_recharge.setEnabled(true);
				}
				break;
			}

		}
	};
};
}
