package com.welvivel.play.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.QueryFetchRecordActivity;
import com.welvivel.play.QueryLuckActivity;
import com.welvivel.play.QueryNotFetchRecordActivity;
import com.welvivel.play.QuerySendRedEnvelopeActivity;
import com.welvivel.play.R;
import com.welvivel.play.ShakeRedEnvelopeActivity;
import com.welvivel.play.ShowFriendActivity;
import com.welvivel.play.TopActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * My records (sent, fetched, not fetched, luck kings) and the top lists, opened from the wallet tab,
 * the shake screen and the red tab's title bar, against what the server stand-in computes from the
 * envelopes of records-seed.json (雨后彩虹, 追风少年, 小小红包) and of the run.
 */
public class RecordsTest extends PlayTestBase {

	private String id;
	private String nick;

	@Before
	public void signInWithBalance() {
		id = signIn();
		server.store().credit(id, "opening", 5000);
		nick = (String) server.store().customer(id).get("nickName");
	}

	@Test
	public void myRecordsShowWhatWasSentAndFetched() {
		String first = send(2, 2000);
		String second = send(1, 1000);
		// the last open item of 小小红包's envelope; 雨后彩虹 got the other, 6.00
		assertEquals("0000", fetch("100503").getErrorCode());

		Activity sent = fromWallet(R.id.wallet_area_c_r, QuerySendRedEnvelopeActivity.class);
		assertEquals(Arrays.asList("1个  10.00元  口令[" + second + "]", "2个  20.00元  口令[" + first + "]"),
				rows(sent, R.id.content_top));
		assertEquals(Arrays.asList("未抢光  普通红包", "未抢光  普通红包"), rows(sent, R.id.tv_middle));

		Activity fetched = fromWallet(R.id.wallet_area_c_l, QueryFetchRecordActivity.class);
		assertEquals(Arrays.asList("小小红包 女 抢红包 4.00元 "), rows(fetched, R.id.content_top));

		Activity notFetched = fromShakeScreen();
		List<String> open = rows(notFetched, R.id.content_top);
		assertEquals(2, Collections.frequency(open, "来自［雨后彩虹］的红包"));
		assertFalse(open.contains("来自［小小红包］的红包"));
		assertFalse(open.contains("来自［" + nick + "］的红包"));
		assertEquals("剩余 " + open.size(), text(notFetched, R.id.title_right));
		// once an item of 雨后彩虹's relay envelope is mine, its other open item is no more listed
		assertEquals("0000", fetch("600504").getErrorCode());
		assertFalse(rows(fromShakeScreen(), R.id.content_top).contains("来自［雨后彩虹］的红包"));

		Activity luck = fromTopActivity(R.id.rl_luck, QueryLuckActivity.class);
		assertEquals("雨后彩虹   [100503]", rows(luck, R.id.content_top).get(0));
	}

	@Test
	public void pagingAsksForTheNextPage() {
		for (int i = 0; i < 11; i++) {
			send(1, 1 + i);
		}
		Activity sent = fromWallet(R.id.wallet_area_c_r, QuerySendRedEnvelopeActivity.class);
		List<String> page = rows(sent, R.id.content_top);
		assertEquals(10, page.size());
		assertTrue(page.get(0).startsWith("1个  0.11元  口令["));
		loadMore(sent);
		waitFor(() -> shown(sent) == 11);
		assertTrue(rows(sent, R.id.content_top).get(10).startsWith("1个  0.01元  口令["));
		loadMore(sent);
		waitFor(() -> ShadowToast.showedToast("没更多数据了"));
		assertEquals(11, shown(sent));
	}

	@Test
	public void pullDownReloadsTheRecords() {
		send(1, 1000);
		assertEquals("0000", fetch("600504").getErrorCode());
		Activity sent = fromWallet(R.id.wallet_area_c_r, QuerySendRedEnvelopeActivity.class);
		Activity fetched = fromWallet(R.id.wallet_area_c_l, QueryFetchRecordActivity.class);
		Activity notFetched = fromShakeScreen();
		Activity luck = fromTopActivity(R.id.rl_luck, QueryLuckActivity.class);
		assertEquals(1, rows(sent, R.id.content_top).size());
		assertEquals(1, rows(fetched, R.id.content_top).size());
		assertTrue(rows(notFetched, R.id.content_top).contains("来自［小小红包］的红包"));
		assertFalse(rows(luck, R.id.content_top).contains("雨后彩虹   [100503]"));
		send(1, 2000);
		assertEquals("0000", fetch("100503").getErrorCode());
		for (Activity screen : Arrays.asList(sent, fetched, notFetched, luck)) {
			pullDown(screen);
		}
		List<String> mine = rows(sent, R.id.content_top);
		assertEquals(2, mine.size());
		assertTrue(mine.get(0), mine.get(0).startsWith("1个  20.00元  口令["));
		assertEquals(2, rows(fetched, R.id.content_top).size());
		assertEquals("小小红包 女 抢红包 4.00元 ", rows(fetched, R.id.content_top).get(0));
		assertFalse(rows(notFetched, R.id.content_top).contains("来自［小小红包］的红包"));
		assertEquals("雨后彩虹   [100503]", rows(luck, R.id.content_top).get(0));
	}

	@Test
	public void emptyRecordsAndServerErrorsAreShown() {
		fromWallet(R.id.wallet_area_c_r, QuerySendRedEnvelopeActivity.class);
		waitFor(() -> ShadowToast.showedToast("只抢不发是不是有点羞羞呢!"));
		fromWallet(R.id.wallet_area_c_l, QueryFetchRecordActivity.class);
		waitFor(() -> ShadowToast.showedToast("空荡荡的,好孤独!"));

		// a friend's records are asked for by the friend's imei
		Intent friend = new Intent(app, QuerySendRedEnvelopeActivity.class).putExtra("type", 1).putExtra("imei",
				"860000000000001");
		Activity friendSent = open(friend);
		assertEquals(Arrays.asList("3个  6.00元  口令[****]", "2个  50.00元  口令[500501]"),
				rows(friendSent, R.id.content_top));
		assertEquals(Arrays.asList("未抢光  接力红包", "已抢光  普通红包"), rows(friendSent, R.id.tv_middle));

		PreferencesUtils.setStringPreferences(app, "id", "999999");
		open(new Intent(app, QueryFetchRecordActivity.class));
		waitFor(() -> ShadowToast.showedToast("用户未注册"));
	}

	@Test
	public void luckKingIsNamedOnlyOnceAnEnvelopeIsEmpty() {
		Activity before = fromTopActivity(R.id.rl_luck, QueryLuckActivity.class);
		List<String> kings = rows(before, R.id.content_top);
		assertTrue(kings.contains("追风少年   [500501]"));
		assertTrue(kings.contains("雨后彩虹   [200502]"));
		assertFalse(kings.contains("雨后彩虹   [100503]"));
		assertFalse(kings.contains("追风少年   [600504]"));
	}

	// ---- the top lists ----

	@Test
	public void topListsAreRankedByWhatTheServerComputed() {
		send(2, 2000);
		send(1, 1000);
		assertEquals("0000", fetch("100503").getErrorCode());
		String me = nick + " 30.00";
		String got = nick + " 4.00";
		// today's lists name only rows that the seed's "month" records (today's too on the 1st) leave as they are
		Activity top = topActivity();
		ranks(top, R.id.send_today_top, me, "小小红包 10.00", "雨后彩虹 6.00");
		ranks(top, R.id.send_top, me, "追风少年 20.00", "小小红包 10.00", "雨后彩虹 6.00");
		ranks(top, R.id.send_total_top, "雨后彩虹 56.00", me, "追风少年 20.00", "小小红包 10.00");
		ranks(top, R.id.fetch_today_top, got, "追风少年 3.00");
		ranks(top, R.id.fetch_top, "雨后彩虹 18.00", "小小红包 8.00", got, "追风少年 3.00");
		ranks(top, R.id.fetch_total_top, "追风少年 33.00", "小小红包 28.00", "雨后彩虹 18.00", got);
		ranks(top, R.id.top_taody_point, got, "追风少年 3.00");
		ranks(top, R.id.top_point, "小小红包 23.00", "雨后彩虹 18.00", got, "追风少年 3.00");
		ranks(top, R.id.top_total_point, "小小红包 43.00", "追风少年 33.00", "雨后彩虹 18.00", got);

		// a row opens that customer's page
		top.findViewById(R.id.send_total_top).performClick();
		Activity sendTop = next(top, Activity.class);
		List<String> who = rows(sendTop, R.id.content_bottom);
		int mine = 0;
		while (!who.get(mine).startsWith(nick + " ")) {
			mine++;
		}
		((ListView) sendTop.findViewById(R.id.lv_send_record)).performItemClick(null, mine + 1, 0);
		Activity card = next(sendTop, ShowFriendActivity.class);
		waitFor(() -> text(card, R.id.friend_info_shake_value).endsWith(" 次"));
	}

	@Test
	public void pullDownReloadsTheTopLists() {
		Activity top = topActivity();
		List<Activity> lists = new ArrayList<Activity>();
		for (int row : new int[] { R.id.send_today_top, R.id.send_top, R.id.send_total_top, R.id.fetch_today_top,
				R.id.fetch_top, R.id.fetch_total_top, R.id.top_taody_point, R.id.top_point, R.id.top_total_point }) {
			top.findViewById(row).performClick();
			Activity list = next(top, Activity.class);
			assertFalse(rows(list, R.id.content_bottom).toString().contains(nick + " "));
			lists.add(list);
		}
		send(1, 2000);
		assertEquals("0000", fetch("100503").getErrorCode());
		for (Activity list : lists) {
			int before = shown(list);
			pullDown(list);
			List<String> who = rows(list, R.id.content_bottom);
			assertTrue(list.getClass().getSimpleName() + " " + who, who.toString().contains(nick + " "));
			assertEquals(before + 1, who.size());
		}
	}

	/**
	 * Opens a top list from TopActivity and checks that its rows ("nickname amount") come in falling
	 * amounts, numbered from 1, with the given rows among them in the given order.
	 */
	private void ranks(Activity topActivity, int row, String... expected) {
		topActivity.findViewById(row).performClick();
		Activity top = next(topActivity, Activity.class);
		List<String> titles = rows(top, R.id.content_top);
		List<String> who = rows(top, R.id.content_bottom);
		List<String> shown = new ArrayList<String>();
		long last = Long.MAX_VALUE;
		for (int i = 0; i < titles.size(); i++) {
			String[] title = titles.get(i).split(" 元  ");
			assertEquals(String.valueOf(i + 1), title[1]);
			long fen = Long.parseLong(title[0].replace(".", ""));
			assertTrue(top.getClass().getSimpleName() + " " + titles, fen <= last);
			last = fen;
			shown.add(who.get(i).split(" ")[0] + " " + title[0]);
		}
		int at = -1;
		for (String e : expected) {
			int next = shown.indexOf(e);
			assertTrue(top.getClass().getSimpleName() + ": " + e + " after " + at + " in " + shown, next > at);
			at = next;
		}
	}

	// ---- server calls made as the app makes them ----

	private String send(int count, long amount) {
		final SendGroupRedEnvelopeResp[] resp = new SendGroupRedEnvelopeResp[1];
		app.getPlayService().sendGroupRed((List<String>) null, count, amount, "", id, "", 0, null, null, null,
				r -> resp[0] = r);
		waitFor(() -> resp[0] != null);
		assertEquals("0000", resp[0].getErrorCode());
		return resp[0].getGroupRed().getPassword();
	}

	private FetchRedEnvelopeResp fetch(String token) {
		final FetchRedEnvelopeResp[] resp = new FetchRedEnvelopeResp[1];
		app.getPlayService().fetchRedEnvelope(token, r -> resp[0] = r);
		waitFor(() -> resp[0] != null);
		return resp[0];
	}

	// ---- the screens ----

	private Activity fromWallet(int row, Class<? extends Activity> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tab_btn_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return next(main, screen);
	}

	private Activity fromShakeScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_shake_red).performClick();
		Activity shake = next(main, ShakeRedEnvelopeActivity.class);
		shake.findViewById(R.id.query_not_fetch).performClick();
		return next(shake, QueryNotFetchRecordActivity.class);
	}

	private Activity fromTopActivity(int row, Class<? extends Activity> screen) {
		Activity top = topActivity();
		top.findViewById(row).performClick();
		return next(top, screen);
	}

	/** The red tab's title bar: its right button opens the top lists. */
	private Activity topActivity() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup titleBar = (ViewGroup) main.findViewById(R.id.title_bar);
		titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
		return next(main, TopActivity.class);
	}

	private Activity next(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(screen.getName() + " " + intent, intent != null && screen.isAssignableFrom(classOf(intent)));
		return open(intent);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen of the intent and lets its first load (300 ms after it opens) begin. */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		Activity screen = Robolectric.buildActivity((Class<Activity>) classOf(intent), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return screen;
	}

	/** Pulls the list down past its header and lets go, as a user does. */
	private void pullDown(Activity screen) {
		RefreshListView list = (RefreshListView) screen.findViewById(R.id.lv_send_record);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
	}

	private void loadMore(Activity screen) {
		RefreshListView list = (RefreshListView) screen.findViewById(R.id.lv_send_record);
		// the footer cannot be selected: the last row is, and the footer shows below it
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Waits for the first load to end (the header that it showed is hidden again) and reads the text
	 * view id of each row.
	 */
	private List<String> rows(Activity screen, int id) {
		RefreshListView list = (RefreshListView) screen.findViewById(R.id.lv_send_record);
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		waitFor(() -> ((TextView) header.getChildAt(1)).getText().toString().equals("下拉刷新"));
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			texts.add(((TextView) rows.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The rows the list shows: it learns of new ones when the load has ended, on the main thread. */
	private static int shown(Activity screen) {
		RefreshListView list = (RefreshListView) screen.findViewById(R.id.lv_send_record);
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
