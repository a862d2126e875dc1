package com.welvivel.play.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvivel.guess.protocol.entity.AddWithdrawAccountResp;
import com.welvivel.guess.protocol.service.AddWithdrawAccountListener;
import com.welvivel.play.AddWithdrawAccountActivity;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.QueryDepositRecordActivity;
import com.welvivel.play.QueryRewardFragmentActivity;
import com.welvivel.play.QueryRewardOrderActivity;
import com.welvivel.play.QueryWithdrawActivity;
import com.welvivel.play.R;
import com.welvivel.play.RechargeActivity;
import com.welvivel.play.WalletCheckPasswordActivity;
import com.welvivel.play.WalletSettingActivity;
import com.welvivel.play.WalletSettingPasswordActivity;
import com.welvivel.play.WithdrawAccountListActivity;
import com.welvivel.play.WithdrawActivity;
import com.welvivel.play.WithdrawDetailActivity;
import com.welvivel.play.fragment.RewardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The wallet through its screens, against the server stand-in. */
public class WalletTest extends PlayTestBase {

	private String id;

	@Test
	public void walletTabShowsTheFiguresOfWhatTheCustomerGotAndSpent() {
		id = signIn();
		server.store().credit(id, "recharge", 10000);
		server.store().credit(id, "fetchRed", 2500);
		server.store().debit(id, "sendRed", 1500);
		View tab = walletTab();
		waitFor(() -> text(tab, R.id.total_amount_show).equals("110.00"));
		assertEquals("85.00", text(tab, R.id.deposit_amount_show));
		assertEquals("25.00", text(tab, R.id.withdraw_amount_show));
		assertEquals("15.00", text(tab, R.id.send_red_amount_show));
		assertEquals("请设置钱包密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeThatTheStandInLeavesUnpaidChangesNothing() {
		id = signIn();
		RechargeActivity recharge = open(walletTab(), R.id.wallet_area_grid_e, RechargeActivity.class);
		assertEquals("请输入充值金额", rechargeWith(recharge, ""));
		assertEquals("充值金额不能小于10元", rechargeWith(recharge, "9.99"));
		rechargeWith(recharge, "20");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(recharge.findViewById(R.id.btn_recharge).isEnabled());
		assertEquals(0, server.store().balance(id));
		String records = depositRecords();
		assertTrue(records, records.contains("充值 未支付") && records.contains("20.00 元") && records.contains("支付宝"));
	}

	@Test
	public void rechargeRefusedByTheServerCanBeTriedAgain() {
		// not signed in: the server refuses the order
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		rechargeWith(recharge, "20");
		waitFor(() -> "用户未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(recharge.findViewById(R.id.btn_recharge).isEnabled());
	}

	@Test
	public void paidRechargeRaisesTheBalance() throws Exception {
		id = signIn();
		Field status = PayTask.class.getDeclaredField("resultStatus");
		status.setAccessible(true);
		status.set(null, "9000");
		try {
			RechargeActivity recharge = open(walletTab(), R.id.wallet_area_grid_e, RechargeActivity.class);
			rechargeWith(recharge, "30.5");
			waitFor(() -> "支付成功".equals(text(recharge.getWindow().getDecorView(), R.id.btn_recharge)));
		} finally {
			status.set(null, "6001");
		}
		assertEquals(3050, server.store().balance(id));
		View tab = walletTab();
		waitFor(() -> text(tab, R.id.total_amount_show).equals("30.50"));
		assertTrue(depositRecords().contains("充值 已支付"));
	}

	@Test
	public void withdrawAccountsAddedThroughTheFormAreListed() {
		id = signIn();
		ActivityController<WithdrawAccountListActivity> list = listAccounts();
		waitFor(() -> "亲，您还未添加提现账户。".equals(ShadowToast.getTextOfLatestToast()));

		AddWithdrawAccountActivity form = addForm(list.get());
		fill(form, "13800138000", "13800138001", "张三");
		assertEquals("账户输入不一致", ShadowToast.getTextOfLatestToast());
		fill(form, "13800138000", "13800138000", "");
		assertEquals("姓名只能为汉字且大于2两位", ShadowToast.getTextOfLatestToast());
		fill(form, "13800138000", "13800138000", "张三");
		waitFor(() -> form.isFinishing());
		list.pause().stop().restart().start().resume();
		waitFor(() -> rows(list.get()).contains("张三 13800138000"));

		AddWithdrawAccountActivity tenpay = addForm(list.get());
		tenpay.findViewById(R.id.btn_radio_cft_account).performClick();
		fill(tenpay, "12345678", "12345678", "李四");
		waitFor(() -> tenpay.isFinishing());
		list.pause().stop().restart().start().resume();
		waitFor(() -> rows(list.get()).contains("财付通"));
		assertTrue(rows(list.get()).contains("支付宝") && rows(list.get()).contains("张三 13800138000"));

		// the server refuses the same account twice, and the form says so
		AddWithdrawAccountActivity again = addForm(list.get());
		fill(again, "13800138000", "13800138000", "张三");
		waitFor(() -> "提现账户已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void withdrawalPassesTheCheckDebitsTheBalanceAndIsRecorded() {
		id = signIn();
		server.store().credit(id, "fetchRed", 10000);
		server.store().credit(id, "recharge", 5000); // in the balance, but not withdrawable
		server.store().customer(id).put("walletPassword", "123456");
		addAccount();
		ActivityController<WithdrawAccountListActivity> list = listAccounts();
		waitFor(() -> rows(list.get()).contains("支付宝"));
		ListView lv = (ListView) list.get().findViewById(R.id.lv_send_record);
		lv.performItemClick(null, 1, 1);
		WithdrawActivity withdraw = started(list.get(), WithdrawActivity.class);
		assertEquals("支付宝", text(withdraw.getWindow().getDecorView(), R.id.withdraw_account_type));

		// leaving the check screen sends nothing
		withdrawWith(withdraw, "60");
		WalletCheckPasswordActivity check = checkScreen(withdraw);
		check.onBackPressed();
		shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent,
				shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());

		assertEquals("可用余额不足", withdrawPassed(withdraw, "100.01"));
		assertEquals("提现金额小于50元", withdrawPassed(withdraw, "49.99"));
		assertEquals(15000, server.store().balance(id));
		assertEquals("平台已受理,请等待审核。", withdrawPassed(withdraw, "60"));
		assertEquals("已提交", text(withdraw.getWindow().getDecorView(), R.id.btn_withdraw));
		assertEquals(9000, server.store().balance(id));

		QueryWithdrawActivity records = open(walletTab(), R.id.wallet_area_d_f, QueryWithdrawActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> rows(records).contains("60.00 元"));
		assertTrue(rows(records).contains("支付宝 等待审核"));
		((ListView) records.findViewById(R.id.lv_send_record)).performItemClick(null, 1, 1);
		WithdrawDetailActivity detail = started(records, WithdrawDetailActivity.class);
		View d = detail.getWindow().getDecorView();
		assertEquals("60.00 元", text(d, R.id.withdraw_amount));
		assertEquals("未开始", text(d, R.id.withdraw_status));
		assertEquals("13800138000", text(d, R.id.withdraw_account));
	}

	@Test
	public void walletPasswordIsSetTwiceThenCheckedByTheCheckScreen() {
		id = signIn();
		WalletCheckPasswordActivity none = Robolectric.buildActivity(WalletCheckPasswordActivity.class).setup().get();
		typePassword(none, "123456");
		waitFor(() -> "未设置钱包密码。".equals(ShadowToast.getTextOfLatestToast()));

		MainActivity main = main();
		View tab = walletTab(main);
		waitFor(() -> "请设置钱包密码".equals(ShadowToast.getTextOfLatestToast()));
		WalletSettingActivity setting = open(tab, R.id.btn_wallet_setting, WalletSettingActivity.class);
		assertEquals(View.GONE, setting.findViewById(R.id.wallet_modify_password).getVisibility());
		setting.findViewById(R.id.wallet_setting_password).performClick();
		WalletSettingPasswordActivity set = started(setting, WalletSettingPasswordActivity.class);
		TextView alert = (TextView) set.findViewById(R.id.wallet_pwd_area_alert);
		typePassword(set, "123456");
		typePassword(set, "654321");
		assertEquals("两次密码输入不一致,请重新输入密码", alert.getText().toString());
		typePassword(set, "123456");
		assertEquals("请再次输入钱包密码", alert.getText().toString());
		typePassword(set, "123456");
		set.findViewById(R.id.btn_wallet_pwd).performClick();
		waitFor(() -> set.isFinishing());
		assertEquals("123456", server.store().customer(id).get("walletPassword"));

		// with a password the setting screen offers the change, which asks for the old one first
		Robolectric.buildActivity(MainActivity.class).setup();
		View tab2 = walletTab();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> text(tab2, R.id.total_amount_show).equals("0.00"));
		WalletSettingActivity modify = open(tab2, R.id.btn_wallet_setting, WalletSettingActivity.class);
		modify.findViewById(R.id.wallet_modify_password).performClick();
		WalletCheckPasswordActivity check = checkScreen(modify);
		typePassword(check, "111111");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(check.isFinishing());
		typePassword(check, "123456");
		waitFor(() -> check.isFinishing());
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent,
				shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		assertEquals("修改钱包密码", started(modify, WalletSettingPasswordActivity.class).getIntent().getStringExtra("title"));
	}

	@Test
	public void walletPasswordRefusedByTheServerCanBeSentAgain() {
		// not signed in: the server refuses the password
		WalletSettingPasswordActivity set = Robolectric.buildActivity(WalletSettingPasswordActivity.class).setup().get();
		typePassword(set, "123456");
		typePassword(set, "123456");
		View button = set.findViewById(R.id.btn_wallet_pwd);
		button.performClick();
		waitFor(() -> "用户未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(button.isEnabled());
		assertFalse(set.isFinishing());
	}

	@Test
	public void rewardListsShowTheForumRewardsReceived() {
		id = signIn();
		List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
		rewards.add(reward("1002", id, 200));
		rewards.add(reward("1003", id, 50));
		rewards.add(reward(id, "1002", 100));
		server.store().area("forum").put("rewards", rewards);

		QueryRewardOrderActivity orders = Robolectric.buildActivity(QueryRewardOrderActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> rows(orders).contains("老李"));
		String shown = rows(orders);
		assertTrue(shown, shown.contains("快乐的鱼|2.00 元") && shown.contains("老李|0.50 元"));
		assertFalse(shown.contains("1.00 元"));

		View page = page(open(walletTab(), R.id.wallet_area_b_f, RewardFragment.class), QueryRewardFragmentActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> rows(page).contains("+2.00"));
		assertTrue(rows(page).contains("快乐的鱼|+2.00"));
	}

	// ---- helpers ----

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View walletTab() {
		return walletTab(main());
	}

	private View walletTab(MainActivity main) {
		main.findViewById(R.id.tab_btn_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("WalletFragment").getView();
	}

	/** Clicks a view and builds the activity that the click started. */
	private <T extends Activity> T open(View root, int id, Class<T> type) {
		root.findViewById(id).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private WalletCheckPasswordActivity checkScreen(Activity asker) {
		Intent intent = shadowOf(asker).peekNextStartedActivityForResult().intent;
		assertEquals(WalletCheckPasswordActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WalletCheckPasswordActivity.class, intent).setup().get();
	}

	private String rechargeWith(RechargeActivity recharge, String amount) {
		((EditText) recharge.findViewById(R.id.recharge_amount)).setText(amount);
		recharge.findViewById(R.id.btn_recharge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The deposit records tab of the orders screen the wallet tab opens. */
	private String depositRecords() {
		RewardFragment orders = open(walletTab(), R.id.wallet_area_b_f, RewardFragment.class);
		View page = page(orders, QueryDepositRecordActivity.class);
		waitFor(() -> rows(page).contains("充值 "));
		return rows(page);
	}

	/** The view of one of the orders screen's tab fragments. */
	private View page(RewardFragment orders, Class<? extends Fragment> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private ActivityController<WithdrawAccountListActivity> listAccounts() {
		walletTab().findViewById(R.id.wallet_area_d_l).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<WithdrawAccountListActivity> list = Robolectric.buildActivity(WithdrawAccountListActivity.class,
				intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	private AddWithdrawAccountActivity addForm(WithdrawAccountListActivity list) {
		list.findViewById(R.id.btn_add_withdraw_account).performClick();
		return started(list, AddWithdrawAccountActivity.class);
	}

	private void fill(AddWithdrawAccountActivity form, String account, String confirm, String name) {
		((EditText) form.findViewById(R.id.withdraw_account)).setText(account);
		((EditText) form.findViewById(R.id.withdraw_account_confirm)).setText(confirm);
		((EditText) form.findViewById(R.id.withdraw_account_phone)).setText("13800138000");
		((EditText) form.findViewById(R.id.withdraw_account_name)).setText(name);
		form.findViewById(R.id.btn_add_withdraw_account).performClick();
	}

	private void addAccount() {
		final List<AddWithdrawAccountResp> done = new ArrayList<AddWithdrawAccountResp>();
		app.getPlayService().addWithdrawAccount("13800138000", "张三", "13800138000", "01", new AddWithdrawAccountListener() {
			@Override
			public void addWithdrawAccountResult(AddWithdrawAccountResp resp) {
				done.add(resp);
			}
		});
		waitFor(() -> !done.isEmpty());
	}

	private void withdrawWith(WithdrawActivity withdraw, String amount) {
		((EditText) withdraw.findViewById(R.id.withdraw_amount)).setText(amount);
		withdraw.findViewById(R.id.btn_withdraw).performClick();
	}

	/** Withdraws through the password check and returns the message the screen shows. */
	private String withdrawPassed(WithdrawActivity withdraw, String amount) {
		int before = overlays().size();
		withdrawWith(withdraw, amount);
		WalletCheckPasswordActivity check = checkScreen(withdraw);
		typePassword(check, "123456");
		waitFor(() -> check.isFinishing());
		shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent,
				shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		waitFor(() -> overlays().size() > before);
		return overlays().get(overlays().size() - 1);
	}

	/** Types six digits into the password boxes, as focus moves from box to box. */
	private void typePassword(Activity screen, String digits) {
		int[] boxes = { R.id.et_wallet_pwd_1, R.id.et_wallet_pwd_2, R.id.et_wallet_pwd_3, R.id.et_wallet_pwd_4,
				R.id.et_wallet_pwd_5, R.id.et_wallet_pwd_6 };
		for (int i = 0; i < 6; i++) {
			((EditText) screen.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
		}
		// the setting screen clears the boxes 200 ms after a full entry
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	private static Map<String, Object> reward(String from, String to, long amount) {
		Map<String, Object> reward = new HashMap<String, Object>();
		reward.put("fromId", from);
		reward.put("toId", to);
		reward.put("forumId", 1L);
		reward.put("amount", amount);
		reward.put("time", System.currentTimeMillis());
		return reward;
	}

	/** The messages of the app's own toast windows (DialogToast), oldest first. */
	private static List<String> overlays() {
		List<String> messages = new ArrayList<String>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			View msg = v.findViewById(R.id.msg);
			if (msg instanceof TextView) {
				messages.add(((TextView) msg).getText().toString());
			}
		}
		return messages;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows, each row's texts joined by "|". */
	private static String rows(Activity screen) {
		return rows(screen.getWindow().getDecorView());
	}

	private static String rows(View root) {
		ListView lv = (ListView) root.findViewById(R.id.lv_send_record);
		ListAdapter adapter = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(texts(adapter.getView(i, null, lv))).append('\n');
		}
		return sb.toString();
	}

	/** Every text under a view, joined by "|". */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
