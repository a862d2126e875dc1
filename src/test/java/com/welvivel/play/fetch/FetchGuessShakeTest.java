package com.welvivel.play.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.FetchRedEnvelopeDetailActivity;
import com.welvivel.play.FetchRedEnvelopeResultActivity;
import com.welvivel.play.FetchService;
import com.welvivel.play.GuessActivity;
import com.welvivel.play.GuessListActivity;
import com.welvivel.play.GuessRedActivity;
import com.welvivel.play.MainActivity;
import com.welvivel.play.MyGuessActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.QueryRedEnvelopeDetailActivity;
import com.welvivel.play.QueryShakeActivity;
import com.welvivel.play.R;
import com.welvivel.play.ShakeRedEnvelopeActivity;
import com.welvivel.play.WalletCheckPasswordActivity;
import com.welvivel.play.fragment.PointWallListFragment;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.GuessDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetching, guessing and shaking red envelopes against the envelopes of fetch-seed.json: 520520
 * (红包小王, 1.50 + 1.00), 131313 (taken), guess envelope 852* (快乐的鱼, 3.00), the 30-hour-old
 * 909090 (0.88 + 0.66, for shaking) and the open three-number round 3 7 1 (pool 50.00, price 1.00).
 */
public class FetchGuessShakeTest extends PlayTestBase {

	private String id;

	@Before
	public void signInFirst() {
		id = signIn();
	}

	@Test
	public void clickedTokenFetchesOneItemShownWithWhoGotHowMuch() {
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// what MiMessageReceiver.DemoHandler broadcasts when the push notification is clicked
		app.sendBroadcast(new Intent("token").putExtra("token", "520520"));
		FetchRedEnvelopeResultActivity result = start(FetchRedEnvelopeResultActivity.class);
		assertEquals("1.50 元", text(result, R.id.fetch_red_env_amount_val));
		assertTrue(text(result, R.id.fetch_red_env_sender_val).startsWith("红包小王 男"));
		assertEquals("恭喜发财", text(result, R.id.fetch_red_env_reward_val));
		assertEquals(150, server.store().balance(id));
		String orderId = text(result, R.id.fetch_red_env_orderid_val);
		String me = PreferencesUtils.getStringPreference(app, "nickname", "");
		for (Class<? extends Activity> detail : List.of(FetchRedEnvelopeDetailActivity.class,
				QueryRedEnvelopeDetailActivity.class)) {
			Intent open = new Intent(app, detail).putExtra("orderId", orderId).putExtra("redType", "0");
			Activity screen = Robolectric.buildActivity(detail, open).setup().get();
			later();
			waitFor(() -> rows(screen).size() == 2);
			assertTrue(rows(screen).get(0), rows(screen).get(0).startsWith(me + " ") && rows(screen).get(0).contains(" 1.50元"));
			assertTrue(rows(screen).get(1), rows(screen).get(1).contains(" 1.00元"));
		}
	}

	@Test
	public void arrivalFetchesOnceAndShowsTheServersRefusals() {
		fetchOnArrival("520520");
		waitFor(() -> overlays().contains("棒棒哒,抢到了1.50元,来自[红包小王]的红包"));
		fetchOnArrival("520520");
		waitFor(() -> overlays().contains(ErrorEnums.FETCH_OLYONE_TIMES.getErrorDescr()));
		fetchOnArrival("131313");
		waitFor(() -> overlays().size() == 3);
		assertEquals(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY.getErrorDescr(), overlays().get(2));
		assertEquals(150, server.store().balance(id));
	}

	@Test
	public void wrongGuessIsPaidRightGuessWinsAndBothShowInTheRecords() {
		server.store().credit(id, "opening", 1000);
		GuessActivity list = openGuessList();
		ListView lv = (ListView) list.findViewById(R.id.lv_send_record);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("快乐的鱼 口令[852*] 金额[3.00]元"));
		lv.performItemClick(null, 1, 0);
		Intent guessIntent = next(GuessRedActivity.class);
		GuessRedActivity guess = Robolectric.buildActivity(GuessRedActivity.class, guessIntent).setup().get();
		EditText token = (EditText) guess.findViewById(R.id.et_pwd);
		assertEquals("852", token.getText().toString());
		token.append("1");
		guess.findViewById(R.id.btn_fetch_red_env).performClick();
		waitFor(() -> overlays().contains("没猜中,支付了1.00元"));
		assertEquals(900, server.store().balance(id));
		assertEquals(5600 + 100, server.store().balance("1002"));
		token.setText("8526");
		guess.findViewById(R.id.btn_fetch_red_env).performClick();
		assertEquals("3.00 元", text(start(FetchRedEnvelopeResultActivity.class), R.id.fetch_red_env_amount_val));
		assertEquals(1200, server.store().balance(id));

		list.findViewById(R.id.title_right).performClick();
		MyGuessActivity mine = start(MyGuessActivity.class);
		later();
		waitFor(() -> rows(mine, R.id.lv_guess_record).size() == 2);
		assertEquals(List.of("快乐的鱼|猜中了|8526|", "快乐的鱼| - 1.00 元|8521|"),
				List.of(rows(mine, R.id.lv_guess_record).get(0).replaceAll("\\d{4}-[^|]*\\|", ""),
						rows(mine, R.id.lv_guess_record).get(1).replaceAll("\\d{4}-[^|]*\\|", "")));

		// the envelope's guess dialog in the forum now shows it ended, with its token
		GuessDialog dialog = new GuessDialog(list, "快乐的鱼", null, "3.00", "852*", "" + guessIntent.getLongExtra("orderId", 0));
		dialog.show();
		waitFor(() -> text(dialog.findViewById(R.id.dialog_guess_status)).equals("已结束 被猜 2 次"));
		assertEquals("8526", text(dialog.findViewById(R.id.dialog_guess_token)));
	}

	@Test
	public void leavingAGuessesTabBeforeItLoads() {
		GuessActivity list = openGuessList();
		list.findViewById(R.id.title_right).performClick();
		MyGuessActivity mine = start(MyGuessActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 我猜的's first load starts
		mine.findViewById(R.id.tv_guess_my).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it is replaced, and 猜我的's starts
		mine.findViewById(R.id.tv_my_guess).performClick();
		idle(); // and it is replaced too before either answer comes
		later();
		waitFor(() -> ShadowToast.shownToastCount() == 1); // the last tab's 您还没有提现记录 only
	}

	@Test
	public void guessWithoutTokenOrMoneyIsRefused() {
		GuessActivity list = openGuessList();
		((ListView) list.findViewById(R.id.lv_send_record)).performItemClick(null, 1, 0);
		Intent open = next(GuessRedActivity.class);
		GuessRedActivity guess = Robolectric.buildActivity(GuessRedActivity.class, open).setup().get();
		EditText token = (EditText) guess.findViewById(R.id.et_pwd);
		View send = guess.findViewById(R.id.btn_fetch_red_env);
		token.setText("");
		send.performClick();
		token.setText("852");
		send.performClick();
		token.setText("8520");
		send.performClick();
		waitFor(() -> overlays().size() == 3);
		assertEquals(List.of("请输入红包口令", "口令长度不能小于4位", ErrorEnums.BALANCE_AVAILABLE.getErrorDescr()), overlays());
		assertTrue(send.isEnabled());
		assertEquals(0, server.store().balance(id));

		// in the envelope's guess dialog, a refused digit can be guessed again
		GuessDialog dialog = new GuessDialog(list, "快乐的鱼", null, "3.00", "852*", "" + open.getLongExtra("orderId", 0));
		dialog.show();
		GridView digits = (GridView) dialog.findViewById(R.id.gview);
		digits.performItemClick(null, 0, 0);
		waitFor(() -> text(dialog.findViewById(R.id.show_msg)).equals(ErrorEnums.BALANCE_AVAILABLE.getErrorDescr()));
		server.store().credit(id, "opening", 1000);
		digits.performItemClick(null, 0, 0);
		waitFor(() -> server.store().balance(id) == 900);
	}

	@Test
	public void roundGuessPaysThePriceAndTheRightNumbersWinThePool() {
		server.store().credit(id, "opening", 1000);
		server.store().customer(id).put("walletPassword", "123456");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PointWallListFragment round = new PointWallListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, round).commitNow();
		View view = round.getView();
		waitFor(() -> text(view.findViewById(R.id.tv_show_amount)).equals("本期奖池金额50.00元"));
		assertEquals("竞猜(支付1.00元)", text(view.findViewById(R.id.btn_guess)));
		guessRound(host, view, "1", "2", "3");
		waitFor(() -> "很遗憾您未中奖,再来一次吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(900, server.store().balance(id));
		view.findViewById(R.id.btn_query_current).performClick();
		GuessListActivity rounds = start(GuessListActivity.class);
		waitFor(() -> rows(rounds).size() == 2);
		guessRound(host, view, "3", "7", "1");
		waitFor(() -> "恭喜您中奖了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(900 - 100 + 5200, server.store().balance(id));
		assertEquals(View.GONE, view.findViewById(R.id.btn_guess).getVisibility());

		// a pull-down on the open list reloads page 1 and shows the win
		rounds.onDownPullRefresh();
		waitFor(() -> rows(rounds).get(0).contains("已中奖"));
		assertEquals(2, rows(rounds).size());
		assertTrue(rows(rounds).get(0), rows(rounds).get(0).matches("371\\|已中奖\\|.*\\|52.00 元\\|"));
		assertTrue(rows(rounds).get(1), rows(rounds).get(1).startsWith("528|已中奖|"));
	}

	@Test
	public void shakingHandsOutItemsUntilNoneAreLeftAndCountsTheShakes() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.btn_shake_red).performClick();
		ActivityController<ShakeRedEnvelopeActivity> shake = Robolectric.buildActivity(ShakeRedEnvelopeActivity.class,
				next(ShakeRedEnvelopeActivity.class)).setup();
		TextView alert = (TextView) shake.get().findViewById(R.id.shake_red_env_alert);
		List<String> amounts = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				shake.pause().stop().restart().start().resume(); // back on the screen, listening again
			}
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 0, 0, i % 2 == 0 ? 20 : -20 }).build());
			if (i < 2) {
				amounts.add(next(FetchRedEnvelopeResultActivity.class).getStringArrayListExtra("env").get(0));
			} else {
				ErrorEnums refusal = i == 2 ? ErrorEnums.FETCH_RED_ENVELOPE_EMPTY : ErrorEnums.SHAKE_MAX_TIMES;
				waitFor(() -> text(alert).equals(refusal.getErrorDescr()));
			}
		}
		assertEquals(List.of("0.88", "0.66"), amounts);
		assertTrue(overlays().get(0).startsWith("呜呜"));
		assertEquals(View.VISIBLE, shake.get().findViewById(R.id.btn_do_task).getVisibility());
		assertEquals(88 + 66, server.store().balance(id));

		shake.get().findViewById(R.id.title_left).performClick();
		QueryShakeActivity shakes = start(QueryShakeActivity.class);
		waitFor(() -> text(shakes, R.id.today_shake_value).equals("3 次"));
		assertEquals("3 次", text(shakes, R.id.shake_total_value));
		assertEquals("3 次", text(shakes, R.id.max_shake_value));
		assertEquals("下一次开摇始时间", text(shakes, R.id.next_time_label));
	}

	private void fetchOnArrival(String token) {
		Robolectric.buildService(FetchService.class, new Intent(app, FetchService.class).putExtra("token", token))
				.create().startCommand(0, 1);
	}

	private GuessActivity openGuessList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.btn_guess_red).performClick();
		GuessActivity list = start(GuessActivity.class);
		later();
		waitFor(() -> rows(list).size() == 2);
		return list;
	}

	private void guessRound(FragmentActivity host, View view, String one, String two, String three) {
		((EditText) view.findViewById(R.id.et_number_one)).setText(one);
		((EditText) view.findViewById(R.id.et_number_two)).setText(two);
		((EditText) view.findViewById(R.id.et_number_three)).setText(three);
		view.findViewById(R.id.btn_guess).performClick();
		IntentForResult check = shadowOf(host).getNextStartedActivityForResult();
		WalletCheckPasswordActivity pwd = Robolectric.buildActivity(WalletCheckPasswordActivity.class, check.intent).setup().get();
		int[] boxes = { R.id.et_wallet_pwd_1, R.id.et_wallet_pwd_2, R.id.et_wallet_pwd_3, R.id.et_wallet_pwd_4,
				R.id.et_wallet_pwd_5, R.id.et_wallet_pwd_6 };
		for (int i = 0; i < 6; i++) {
			((EditText) pwd.findViewById(boxes[i])).setText("" + (i + 1));
		}
		waitFor(() -> pwd.isFinishing());
		shadowOf(host).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
	}

	/** Waits for the app to start an activity of this class and returns its intent. */
	private Intent next(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, next(type)).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screens' delayed first loads start. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The messages of the app's own toast windows (DialogToast), oldest first. */
	private static List<String> overlays() {
		List<String> messages = new ArrayList<String>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			View msg = v.findViewById(R.id.msg);
			if (msg instanceof TextView) {
				messages.add(text(msg));
			}
		}
		return messages;
	}

	private static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static List<String> rows(Activity screen) {
		return rows(screen, R.id.lv_send_record);
	}

	/** The rows of a list, each row's texts joined by "|". */
	private static List<String> rows(Activity screen, int listId) {
		ListView lv = (ListView) screen.findViewById(listId);
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, lv)));
		}
		return rows;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
