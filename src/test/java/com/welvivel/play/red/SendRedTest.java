package com.welvivel.play.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.play.MainActivity;
import com.welvivel.play.OpenIM;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.SelectTribeActivity;
import com.welvivel.play.SendGroupRedActivity;
import com.welvivel.play.SendGuessRedActivity;
import com.welvivel.play.SendRedFragment;
import com.welvivel.play.SendRelayRedActivity;
import com.welvivel.play.SendStealActivity;
import com.welvivel.play.SendStealRedActivity;
import com.welvivel.play.WalletCheckPasswordActivity;
import com.welvivel.play.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Sending red envelopes from the red tab: each kind, to a tribe, and what is refused. */
public class SendRedTest extends PlayTestBase {

	private String id;

	@Before
	public void signInWithBalance() {
		id = signIn();
		server.store().credit(id, "opening", 5000);
		server.store().customer(id).put("walletPassword", "123456");
	}

	@Test
	public void commonEnvelopeIsSplitAndTakenFromTheBalance() {
		SendRedFragment screen = openSendScreen();
		waitFor(() -> balance(screen).equals("50.00元"));
		View tab = page(screen, SendGroupRedActivity.class);
		type(tab, "12.34", "5");
		send(screen, tab);
		waitFor(() -> text(tab, R.id.show_amount).startsWith("口令:"));
		Map<String, Object> red = lastRed();
		assertEquals(RedType.COMMON.type, red.get("redType"));
		assertEquals(1234L, red.get("amount"));
		assertEquals("口令:" + red.get("password"), text(tab, R.id.show_amount));
		assertEquals("红包编号:" + red.get("orderId"), text(tab, R.id.tv_desc));
		List<Map<String, Object>> items = items(red);
		assertEquals(5, items.size());
		long sum = 0;
		for (Map<String, Object> item : items) {
			assertTrue((Long) item.get("amount") >= 1);
			assertEquals(red.get("password"), item.get("token"));
			assertNull(item.get("winnerId"));
			sum += (Long) item.get("amount");
		}
		assertEquals(1234L, sum);
		assertEquals(5000 - 1234, server.store().balance(id));
		waitFor(() -> balance(screen).equals("37.66元"));
	}

	@Test
	public void relayGuessAndStealEnvelopesAreStoredByKind() {
		SendRedFragment screen = openSendScreen();
		View relay = page(screen, SendRelayRedActivity.class);
		type(relay, "2", "2");
		send(screen, relay);
		waitFor(() -> text(relay, R.id.show_amount).startsWith("口令:"));
		assertEquals(RedType.RELAY.type, lastRed().get("redType"));

		View guess = page(screen, SendGuessRedActivity.class);
		assertEquals("1", text(guess, R.id.red_count));
		type(guess, "0.5", null);
		send(screen, guess);
		waitFor(() -> text(guess, R.id.show_amount).startsWith("口令:"));
		Map<String, Object> red = lastRed();
		assertEquals(RedType.GUESS.type, red.get("redType"));
		assertEquals(1, red.get("count"));
		// only the first three of the four digits are shown
		assertEquals("口令:" + ((String) red.get("password")).substring(0, 3) + "*", text(guess, R.id.show_amount));

		// ShowFriendActivity starts the steal screen with the friend's place
		Intent place = new Intent(app, SendStealActivity.class).putExtra("lat", "22.54").putExtra("lng", "114.05");
		SendStealActivity steal = Robolectric.buildActivity(SendStealActivity.class, place).setup().get();
		View stealTab = fragmentView(steal, SendStealRedActivity.class);
		type(stealTab, "3", "3");
		send(steal, stealTab);
		waitFor(() -> text(stealTab, R.id.show_amount).startsWith("口令:"));
		red = lastRed();
		assertEquals(RedType.STEAL.type, red.get("redType"));
		assertEquals(Arrays.asList("22.54", "114.05"), Arrays.asList(red.get("lat"), red.get("lng")));
		assertEquals(5000 - 200 - 50 - 300, server.store().balance(id));
		waitFor(() -> ((TextView) steal.findViewById(R.id.title_right)).getText().toString().equals("44.50元"));
	}

	@Test
	public void envelopeGoesToTheTribeChosen() {
		final long[] tribeId = new long[1];
		OpenIM.mIMKit.getTribeService().createTribe(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				tribeId[0] = ((com.alibaba.mobileim.gingko.model.tribe.YWTribe) result[0]).getTribeId();
			}

			@Override
			public void onError(int code, String info) {
			}

			@Override
			public void onProgress(int progress) {
			}
		}, "红包群", "");
		PreferencesUtils.setStringPreferences(app, "member_level", "2");
		SendRedFragment screen = openSendScreen();
		View tab = page(screen, SendGroupRedActivity.class);
		tab.findViewById(R.id.rl_tribe).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		SelectTribeActivity select = Robolectric.buildActivity(SelectTribeActivity.class, pick.intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_send_record);
		waitFor(() -> list.getChildCount() == 1);
		((CheckBox) list.getChildAt(0).findViewById(R.id.aliwx_select_box)).performClick();
		select.onBackPressed();
		shadowOf(screen).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("已选择1个群", text(tab, R.id.tv_tribe_count));
		type(tab, "1", "1");
		send(screen, tab);
		waitFor(() -> text(tab, R.id.show_amount).startsWith("口令:"));
		assertEquals(Arrays.asList("" + tribeId[0]), lastRed().get("tribeIds"));
	}

	@Test
	public void badInputIsRefusedBeforeAnyCall() {
		SendRedFragment screen = openSendScreen();
		View tab = page(screen, SendGroupRedActivity.class);
		type(tab, "", "3");
		tab.findViewById(R.id.btn_into_red).performClick();
		assertEquals("输入红包金额不合法", ShadowToast.getTextOfLatestToast());
		type(tab, "1", "0");
		tab.findViewById(R.id.btn_into_red).performClick();
		assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
		type(tab, "0.03", "5");
		tab.findViewById(R.id.btn_into_red).performClick();
		assertEquals("单个红包金额不能小于0.01元", ShadowToast.getTextOfLatestToast());
		View guess = page(screen, SendGuessRedActivity.class);
		type(guess, "0.09", null);
		guess.findViewById(R.id.btn_into_red).performClick();
		assertEquals("猜红包最小金额不能小于0.1元", ShadowToast.getTextOfLatestToast());
		View relay = page(screen, SendRelayRedActivity.class);
		((EditText) relay.findViewById(R.id.red_count)).setText("3000000000");
		((EditText) relay.findViewById(R.id.amount)).setText("1"); // the amount watcher reads a count past int
		relay.findViewById(R.id.btn_into_red).performClick();
		assertEquals("输入红包个数不合法", ShadowToast.getTextOfLatestToast());
		for (Class<? extends Fragment> kind : Arrays.<Class<? extends Fragment>>asList(SendGroupRedActivity.class,
				SendRelayRedActivity.class, SendGuessRedActivity.class, SendStealRedActivity.class)) {
			page(screen, kind).findViewById(R.id.btn_share_red).performClick(); // nothing sent yet: does nothing
		}
		assertNull(ShadowDialog.getLatestDialog());
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			assertFalse(started.getComponent().getClassName().equals(WalletCheckPasswordActivity.class.getName()));
		}
		assertNull(lastRedOrNull());
	}

	@Test
	public void amountPastTheBalanceIsRefusedByTheServerAndCanBeRetried() {
		SendRedFragment screen = openSendScreen();
		View tab = page(screen, SendGroupRedActivity.class);
		type(tab, "50.01", "1");
		send(screen, tab);
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(tab.findViewById(R.id.btn_into_red).isEnabled());
		assertTrue(tab.findViewById(R.id.amount).isEnabled());
		assertEquals(5000, server.store().balance(id));
		assertNull(lastRedOrNull());
		// a password check left with back sends nothing
		type(tab, "50", "1");
		tab.findViewById(R.id.btn_into_red).performClick();
		IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		WalletCheckPasswordActivity pwd = Robolectric.buildActivity(WalletCheckPasswordActivity.class, check.intent).setup().get();
		pwd.onBackPressed();
		shadowOf(screen).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		assertTrue(tab.findViewById(R.id.btn_into_red).isEnabled());
		assertTrue(tab.findViewById(R.id.amount).isEnabled());
		assertTrue(tab.findViewById(R.id.red_count).isEnabled());
		assertNull(lastRedOrNull());
	}

	/** The red tab of the main screen, its send button, and the send screen that it starts. */
	private SendRedFragment openSendScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_send_red).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SendRedFragment.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SendRedFragment.class, next).setup().get();
	}

	/** Shows the tab of the given class and returns its view. */
	private View page(SendRedFragment screen, Class<? extends Fragment> tab) {
		ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
		List<Class<?>> order = Arrays.<Class<?>>asList(SendGroupRedActivity.class, SendRelayRedActivity.class,
				SendGuessRedActivity.class, SendStealRedActivity.class);
		pager.setCurrentItem(order.indexOf(tab));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragmentView(screen, tab);
	}

	private View fragmentView(FragmentActivity screen, Class<? extends Fragment> tab) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + tab.getSimpleName());
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void type(View tab, String amount, String count) {
		((EditText) tab.findViewById(R.id.amount)).setText(amount);
		if (count != null) {
			((EditText) tab.findViewById(R.id.red_count)).setText(count);
		}
	}

	/** Clicks send and passes the wallet password check that it opens, typing the six digits. */
	private void send(Activity screen, View tab) {
		tab.findViewById(R.id.btn_into_red).performClick();
		IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(WalletCheckPasswordActivity.class.getName(), check.intent.getComponent().getClassName());
		WalletCheckPasswordActivity pwd = Robolectric.buildActivity(WalletCheckPasswordActivity.class, check.intent).setup().get();
		int[] boxes = { R.id.et_wallet_pwd_1, R.id.et_wallet_pwd_2, R.id.et_wallet_pwd_3, R.id.et_wallet_pwd_4,
				R.id.et_wallet_pwd_5, R.id.et_wallet_pwd_6 };
		for (int i = 0; i < 6; i++) {
			((EditText) pwd.findViewById(boxes[i])).setText("" + (i + 1));
		}
		waitFor(() -> pwd.isFinishing());
		shadowOf(screen).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		assertFalse(tab.findViewById(R.id.btn_into_red).isEnabled());
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private static String balance(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_right)).getText().toString();
	}

	private Map<String, Object> lastRed() {
		Map<String, Object> red = lastRedOrNull();
		assertTrue(red != null);
		assertEquals(id, red.get("senderId"));
		return red;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> lastRedOrNull() {
		synchronized (server.store()) {
			List<Map<String, Object>> reds = (List<Map<String, Object>>) server.store().area("red").get("reds");
			Map<String, Object> last = null;
			for (Map<String, Object> red : reds == null ? new java.util.ArrayList<Map<String, Object>>() : reds) {
				last = id.equals(red.get("senderId")) ? red : last; // the seed holds other customers' envelopes
			}
			return last;
		}
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> items(Map<String, Object> red) {
		List<Map<String, Object>> items = new java.util.ArrayList<Map<String, Object>>();
		synchronized (server.store()) {
			for (Map<String, Object> item : (List<Map<String, Object>>) server.store().area("red").get("items")) {
				if (String.valueOf(item.get("orderId")).equals(red.get("orderId"))) {
					items.add(item);
				}
			}
		}
		return items;
	}
}
