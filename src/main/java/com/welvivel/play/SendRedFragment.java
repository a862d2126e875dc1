/*
 * Runs the red-envelope sending screen. It tints the status bar, reads request and userId from the
 * launching Intent, and asks the play service for the wallet. It then builds a swipe pager of four
 * sending fragments, each labeled by the tags entry at the same index. The wallet reply comes back
 * through queryWalletResult, which fills the balance label in the title bar. The relay fragment
 * calls queryWallet again with this activity as listener after each send, so that label refreshes.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public class SendRedFragment extends FragmentActivity implements QueryWalletListener {
	PlayApplication app;
	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;
	private String[] tags;
	/**
	 * Created while the activity is constructed, so it is bound to the main looper. Posting to it
	 * moves UI work off whatever thread delivers service callbacks.
	 */
	Handler mHandler = new Handler();
	private TextView btn_send_balance;
	private String userId = null;
	int request = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_fragment);
		// request defaults to 0 when the extra is missing. It is handed unchanged to every
		// fragment in initData.
		this.request = getIntent().getIntExtra("request", 0);
		this.userId = getIntent().getStringExtra("userId");
		// The order matters: the status bar is set up first, then findView looks up views (valid
		// only after setContentView) and starts the wallet query, then initView builds the tabs.
		test();
		findView();
		initView();
	}

	public void findView() {
		app = (PlayApplication) getApplication();
		btn_send_balance = (TextView) findViewById(R.id.title_right);
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		app.getPlayService().queryWallet(SendRedFragment.this);
	}

	public void test() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version guard.
		if (Build.VERSION.SDK_INT >= 19) {
			// 激活状态栏设置
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(SendRedFragment.this);
		// 激活状态栏着色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("111111  " + requestCode + " " + resultCode);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only that one bit is set or cleared, and every other window flag is kept. The change
		// takes effect only through setAttributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		initData();
		tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(), llTabSwipPager);
		// setFragmentList reads the fragment list and tags that initData has just filled. A false
		// return closes the activity.
		if (!tabSwipPager.setFragmentList(fragmentsList, tags))
			finish();

	}

	private void initData() {
		int request = this.request;
		String userId = this.userId;
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new SendGroupRedActivity(request, userId));
		fragmentsList.add(new SendRelayRedActivity(request, userId));
		fragmentsList.add(new SendGuessRedActivity(request, userId));
		fragmentsList.add(new SendStealRedActivity(request, userId));
		// Four labels for four fragments: tag i labels fragment i.
		tags = new String[] { "普通红包", "接力红包", "猜红包", "到位红包" };
	}

	public void show(final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(SendRedFragment.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void queryWalletResult(final QueryWalletResp resp) {
		// Any code other than SUCCESS shows the error description as a toast and leaves the
		// balance label unchanged.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			this.show(resp.getErrorDescr());
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					try {
						// Whatever the deposit and withdraw sum yields goes to Long.valueOf, then
						// AmountUtils.changeF2Y, with 元 appended. Any exception is printed and the
						// label keeps its old text.
						btn_send_balance.setText(AmountUtils.changeF2Y(Long.valueOf(resp.getDepositAmount() + resp.getWithdrawAmount())) + "元");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}
}
