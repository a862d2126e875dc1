package com.welvivel.play.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.banner.ViewFlow;
import com.welvivel.play.fragment.RedFragment;
import com.welvivel.stub.server.DuoBaoModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The one-yuan draw through its screens, against the server stand-in. */
public class DuoBaoTest extends PlayTestBase {

	private String id;
	private MainActivity main;

	@Test
	public void tabsListTheIssuesOfTheChosenCategoryInTheirOrder() {
		Fragment phones = category("手机数码");
		assertEquals("智能手机 64G|第 2 期|35.0%|21/60|\n蓝牙耳机|第 1 期|30.0%|3/10|\n", rows(tab(phones, "进度")));
		assertEquals("蓝牙耳机|第 1 期|30.0%|3/10|\n智能手机 64G|第 2 期|35.0%|21/60|\n", rows(tab(phones, "最新")));
		Fragment home = category("家用电器");
		assertEquals("空气净化器|第 1 期|58.0%|29/50|\n电饭煲|第 3 期|0.0%|0/20|\n", rows(tab(home, "进度")));
		assertTrue(rows(tab(home, "开奖中")).matches("电饭煲\\|第 2 期\\|还剩：0小时5\\d分\\d+秒\\|\n"));
		assertTrue(rows(tab(home, "已开奖")).matches("电饭煲\\|1\\|[^|]+\\|100000\\d\\d\\|[-0-9: ]+\\|\n"));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void pullingDownTheDrawnTabShowsTheNewDrawsAndPullingUpTheNextPage() {
		View drawn = tab(category("手机数码"), "已开奖");
		assertTrue(rows(drawn).startsWith("智能手机 64G|1|"));
		// meanwhile the earphones are drawn ten times, a page of draws
		server.store().credit(id, "recharge", 10000);
		for (int n = 0; n < 10; n++) {
			takeTheLastPlaces("蓝牙耳机");
		}
		pull(drawn, 300);
		waitFor(() -> rows(drawn).startsWith("蓝牙耳机|10|"));
		pull(drawn, -300);
		waitFor(() -> rows(drawn).split("\n").length == 11);
		assertTrue(rows(drawn).split("\n")[10].startsWith("智能手机 64G|1|"));
	}

	@Test
	public void detailShowsTheGoodsPlacesAndJoinersAndTheHistoryItsWinners() {
		IssueGoodsActivity detail = detail("智能手机 64G").get();
		assertEquals("智能手机 64G", text(detail, R.id.tv_goods_title));
		ViewFlow banner = (ViewFlow) detail.findViewById(R.id.viewflow);
		assertEquals(3, banner.getSideBuffer());
		assertTrue(((String) banner.getAdapter().getItem(2)).endsWith("/files/goods1c.png"));
		assertEquals("总需 60 人次", text(detail, R.id.tv_progress_title_left));
		assertEquals("39", text(detail, R.id.tv_progress_right_count));
		assertTrue(rows(detail.findViewById(R.id.lv_send_record)).matches("老李\\|9\\|[^|]+\\|\n快乐的鱼\\|12\\|[^|]+\\|\n"));
		detail.findViewById(R.id.rl_history).performClick();
		HistoryOpenActivity history = next(detail, HistoryOpenActivity.class);
		assertTrue(rows(history.findViewById(R.id.lv_send_record)).matches(
				"期号：1\\|用户昵称：[^|]+\\|100000\\d\\d\\|\\d+\\|参与时间：[^|]+\\|揭晓时间：[^|]+\\|\n"));
		// the winner's places in that issue, a page of them
		String[] won = rows(history.findViewById(R.id.lv_send_record)).split("\\|");
		click(history.findViewById(R.id.lv_send_record), 0);
		JoinRecordActivity winner = next(history, JoinRecordActivity.class);
		assertEquals(won[2], text(winner, R.id.tv_luck_number));
		assertEquals(Math.min(10, Integer.parseInt(won[3])), rows(winner.findViewById(R.id.lv_send_record)).split("\n").length);
	}

	@Test
	public void joiningTheLastPlacesWithTheWalletDrawsAWinnerFromTheNumbers() {
		ActivityController<IssueGoodsActivity> controller = earphones();
		IssueGoodsActivity detail = controller.get();
		DuoBaoPayActivity pay = pay(detail, "7");
		payWithWallet(pay);
		typePassword("123456");
		waitFor(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2000 - 700, server.store().balance(id));
		assertEquals(-700, server.store().total(id, "duobao"));
		// back on the detail: every place taken and the winner drawn
		controller.pause().stop().restart().start().resume();
		waitFor(() -> text(detail, R.id.tv_luck_number).startsWith("幸运号码："));
		assertEquals("0", text(detail, R.id.tv_progress_right_count));
		String me = (String) server.store().customer(id).get("nickName");
		waitFor(() -> rows(detail.findViewById(R.id.lv_send_record)).startsWith(me + "|7|"));
		click(detail.findViewById(R.id.lv_send_record), 0);
		JoinRecordActivity1 mine = next(detail, JoinRecordActivity1.class);
		assertTrue(rows(mine.findViewById(R.id.lv_send_record)).matches("10000004\\|[^|]+\\|\n(1000000\\d\\|[^|]+\\|\n){5}10000010\\|[^|]+\\|\n"));
		detail.findViewById(R.id.btn_luck_detail).performClick();
		GenLuckNumberDetailActivity rule = next(detail, GenLuckNumberDetailActivity.class);
		long a = Long.parseLong(text(rule, R.id.tv_total_times).substring("数值A：".length()));
		assertEquals("幸运号码：" + a + " % 10 + 10000001 = " + (a % 10 + 10000001), text(rule, R.id.tv_luck_number));
		assertEquals("幸运号码：" + (a % 10 + 10000001), text(detail, R.id.tv_luck_number));
		// the sum of the two joins' time values, as listed
		String[] inputs = rows(rule.findViewById(R.id.lv_inputs)).split("\n");
		assertEquals(a, Long.parseLong(inputs[0].split("\\|")[1]) + Long.parseLong(inputs[1].split("\\|")[1]));
		// my records, from the red home: the issue, my places, drawn
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.btn_my_duobao).performClick();
		MyJoinRecordActivity records = next(main, MyJoinRecordActivity.class);
		waitFor(() -> rows(records.findViewById(R.id.gview)).length() > 0);
		assertTrue(rows(records.findViewById(R.id.gview)).startsWith("蓝牙耳机|1|已揭晓|7/人次|"));
	}

	@Test
	public void tooManyPlacesAWrongPasswordAndAShortBalanceAreRefused() {
		ActivityController<IssueGoodsActivity> controller = earphones();
		IssueGoodsActivity detail = controller.get();
		detail.findViewById(R.id.btn_duobao).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_count)).setText("8");
		popup.findViewById(R.id.btn_pay).performClick();
		assertEquals("参与人次不能大于7", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.et_count)).setText("2");
		popup.findViewById(R.id.btn_pay).performClick();
		DuoBaoPayActivity pay = next(detail, DuoBaoPayActivity.class);
		payWithWallet(pay);
		typePassword("654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// the balance falls below the price before the right password comes
		server.store().debit(id, "sendRed", 1900);
		for (int i = 0; i < 6; i++) {
			typePassword("删除");
		}
		typePassword("123456");
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, taken("蓝牙耳机"));
		assertEquals(100, server.store().balance(id));
		// a new order from this screen is refused at once, and the screen lets the user try again
		ShadowToast.reset();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> pay.findViewById(R.id.btn_pay).isEnabled());
		assertTrue(pay.findViewById(R.id.cb_yhb_account).isEnabled());
		assertTrue(pay.findViewById(R.id.cb_alipay_account).isEnabled());
		// and back on the detail, a new payment screen no longer offers the wallet
		controller.pause().stop().restart().start().resume();
		DuoBaoPayActivity again = pay(detail, "2");
		waitFor(() -> text(again, R.id.yhb_app_descr).length() > 0);
		assertFalse(again.findViewById(R.id.cb_yhb_account).isEnabled());
	}

	@Test
	public void payingThroughAlipayStaysUnpaidAndJoinsNothing() {
		DuoBaoPayActivity pay = pay(earphones().get(), "2");
		// with no box ticked the order goes to Alipay too
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "支付失败。".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		pay.findViewById(R.id.cb_alipay_account).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "支付失败。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());
		assertEquals(3, taken("蓝牙耳机"));
		assertEquals(2000, server.store().balance(id));
	}

	// ---- helpers ----

	/** The earphones' detail, for a customer with 20 yuan and the wallet password 123456. */
	private ActivityController<IssueGoodsActivity> earphones() {
		ActivityController<IssueGoodsActivity> detail = detail("蓝牙耳机");
		server.store().credit(id, "recharge", 2000);
		server.store().customer(id).put("walletPassword", "123456");
		return detail;
	}

	/** Signs in, opens the red tab and picks a category: its IssueGoodsFragment. */
	private Fragment category(String name) {
		if (main == null) {
			id = signIn();
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		Fragment red = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			red = f instanceof RedFragment ? f : red;
		}
		waitFor(() -> find(main.findViewById(R.id.ll_duobao), name) != null);
		((View) find(main.findViewById(R.id.ll_duobao), name).getParent()).performClick();
		for (Fragment f : red.getChildFragmentManager().getFragments()) {
			if (name.equals(((Category) f.getArguments().getSerializable("info")).getName())) {
				return f;
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** Picks a tab of a category and waits for its first page: its list view. */
	private View tab(Fragment category, String title) {
		((View) find(category.getView(), title).getParent()).performClick();
		Class<?> type = new Class<?>[] { ProgressFragment.class, NewIssueFragment.class, HotIssueFragment.class,
				PriceIssueFragment.class }[Arrays.asList("进度", "最新", "开奖中", "已开奖").indexOf(title)];
		View[] grid = new View[1];
		waitFor(() -> {
			for (Fragment f : category.getChildFragmentManager().getFragments()) {
				if (f.getClass() == type && f.getView() != null) {
					grid[0] = f.getView().findViewById(R.id.gview);
				}
			}
			return grid[0] != null && rows(grid[0]).length() > 0;
		});
		return grid[0];
	}

	/** Opens an issue from the first category's progress tab. */
	private ActivityController<IssueGoodsActivity> detail(String title) {
		View grid = tab(category("手机数码"), "进度");
		String[] rows = rows(grid).split("\n");
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].startsWith(title + "|")) {
				click(grid, i);
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<IssueGoodsActivity> detail = Robolectric.buildActivity(IssueGoodsActivity.class, intent).setup();
		settle(detail.get().findViewById(R.id.lv_send_record));
		return detail;
	}

	/** Chooses a number of places in the detail's popup and goes on to the payment screen. */
	private DuoBaoPayActivity pay(IssueGoodsActivity detail, String count) {
		detail.findViewById(R.id.btn_duobao).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_count)).setText(count);
		popup.findViewById(R.id.btn_pay).performClick();
		return next(detail, DuoBaoPayActivity.class);
	}

	/** Picks the wallet, orders and confirms; the password pad comes next. */
	private void payWithWallet(DuoBaoPayActivity pay) {
		waitFor(() -> pay.findViewById(R.id.cb_yhb_account).isEnabled());
		pay.findViewById(R.id.cb_yhb_account).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_amount) != null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pay).performClick();
	}

	/** Taps the password pad's keys. */
	private void typePassword(String keys) {
		View pad = shadowOf(app).getLatestPopupWindow().getContentView();
		for (String key : keys.equals("删除") ? new String[] { keys } : keys.split("")) {
			find(pad, key).performClick();
		}
	}

	/** The customer takes the last places of the goods' issue on sale, which draws it. */
	private void takeTheLastPlaces(String title) {
		IssueGoods issue = onSale(title);
		Map<String, Object> order = new HashMap<>();
		order.put("id", id);
		order.put("goodsId", issue.getIssueId());
		order.put("amount", String.valueOf(issue.getSalePrice() - issue.getJoinCount() * issue.getDevideUnit()));
		Object no = DuoBaoModule.makeDrawOrder(server.store(), order).get("result");
		DuoBaoModule.payDrawOrder(server.store(), Collections.singletonMap("orderInfo", no));
	}

	/** Drags a pull-to-refresh list dy pixels and lets go: down if dy > 0, up from its last row if dy < 0. */
	private static void pull(View list, int dy) {
		if (dy < 0) {
			AbsListView view = ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView();
			// the last row sits above the list's own footer
			view.setSelection(view.getCount() - 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = 0; d <= Math.abs(dy); d += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private int taken(String title) {
		IssueGoods issue = onSale(title);
		return issue == null ? -1 : issue.getJoinCount().intValue();
	}

	/** The goods' issue on sale in the first category, or null. */
	private IssueGoods onSale(String title) {
		for (IssueGoods issue : app.getPlayService().queryIssue(1, QueryIssueGoodsReq.PROGRESS, 1).getIssues()) {
			if (issue.getGoods().getTitle().equals(title)) {
				return issue;
			}
		}
		return null;
	}

	/** The screen started from this one, built and given time for its delayed first load. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		View list = screen.findViewById(R.id.lv_send_record);
		if (list != null) {
			settle(list);
		}
		return screen;
	}

	/** Lets a list's delayed first load run and waits for its rows. */
	private void settle(View list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		waitFor(() -> rows(list).length() > 0);
	}

	private static void click(View list, int position) {
		AbsListView view = (AbsListView) (list instanceof PullToRefreshAdapterViewBase
				? ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView() : list);
		int offset = view.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) view.getAdapter()).getHeadersCount() : 0;
		view.performItemClick(view, position + offset, 0);
	}

	/** A list's rows, each row's non-empty texts joined by "|". */
	private static String rows(View list) {
		AbsListView view = (AbsListView) (list instanceof PullToRefreshAdapterViewBase
				? ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView() : list);
		Adapter adapter = view.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(texts(adapter.getView(i, null, view))).append('\n');
		}
		return sb.toString();
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The text view under root showing exactly this text. */
	private static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
