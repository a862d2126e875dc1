package com.welvivel.play;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;

/**
 * Sends a 到位红包 at a friend's place: ShowFriendActivity starts it with the friend's "lat" and
 * "lng", which the one SendStealRedActivity it holds reads from this intent. The title bar shows
 * the wallet balance, as in SendRedFragment.
 */
public class SendStealActivity extends FragmentActivity implements QueryWalletListener {
	PlayApplication app;
	Handler mHandler = new Handler();
	private TextView btn_send_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_fragment);
		test();
		app = (PlayApplication) getApplication();
		btn_send_balance = (TextView) findViewById(R.id.title_right);
		app.getPlayService().queryWallet(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.llTabSwipPager, new SendStealRedActivity(0, null)).commit();
		}
	}

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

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
	public void queryWalletResult(final QueryWalletResp resp) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					Toast.makeText(SendStealActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG).show();
				} else {
					btn_send_balance.setText(AmountUtils.changeF2Y(resp.getDepositAmount() + resp.getWithdrawAmount()) + "元");
				}
			}
		});
	}
}
