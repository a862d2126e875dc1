package com.welvivel.play.chat;

import static com.welvivel.play.chat.Screens.lastDialogToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.FetchRedEnvelopeResultActivity;
import com.welvivel.play.FetchService;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.util.MiMessageReceiver;
import com.welvivel.play.util.PreferencesUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Push messages carrying the token of a red envelope that a seeded customer sent (520520, two
 * items of 1.50 and 1.00 from 红包小王), fetched through fetchRedEnvelope.
 */
public class PushTest extends PlayTestBase {

	private String id;

	@Before
	public void signInWithThisAppsPushHandler() throws Exception {
		// PlayApplication makes its push handler once per process, and each test runs a new
		// application: hand this one's to the handler, as its onCreate would in a new process.
		Field handler = PlayApplication.class.getDeclaredField("handler");
		handler.setAccessible(true);
		handler.set(null, new MiMessageReceiver.DemoHandler(app, app.getPlayService()));
		id = signIn();
	}

	@Test
	public void registrationSetsTheAliasAndTopic() {
		idle();
		String mac = PhoneInfo.getInstance(app).getMacAddress();
		assertTrue(MiPushClient.getAllAlias(app).contains(mac.hashCode() + ""));
		assertTrue(MiPushClient.getAllTopic(app).contains("shake"));
	}

	@Test
	public void tokenPushOnArrivalIsFetchedWhileAutoRelayIsOn() {
		MiPushClient.deliverMessage(app, push(0));
		idle();
		assertEquals("收到通知消息：红包来了", lastDialogToast());
		// the system does not start the service again without its token
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(FetchService.class).create().get().onStartCommand(started(), 0, 1));
		waitFor(() -> "棒棒哒,抢到了1.50元,来自[红包小王]的红包".equals(lastDialogToast()));
		assertEquals(150, server.store().balance(id));

		// a pass-through message is handled as an arrival: the second fetch is refused
		MiPushClient.deliverMessage(app, push(1));
		idle();
		Robolectric.buildService(FetchService.class, started()).create().startCommand(0, 1);
		waitFor(() -> ErrorEnums.FETCH_OLYONE_TIMES.getErrorDescr().equals(lastDialogToast()));

		// with auto_relay off the message is only shown
		PreferencesUtils.setLongPreference(app, "auto_relay", 0);
		MiPushClient.deliverMessage(app, push(0));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(150, server.store().balance(id));
	}

	@Test
	public void clickedTokenPushIsFetchedByTheRedHome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens started so far
		}
		MiPushClient.clickNotification(app, push(0));
		waitFor(() -> server.store().balance(id) == 150);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(FetchRedEnvelopeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("1.50", result.getStringArrayListExtra("env").get(0));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** The FetchService start that the message made, with its token. */
	private Intent started() {
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FetchService.class.getName(), start.getComponent().getClassName());
		assertEquals("520520", start.getStringExtra("token"));
		return start;
	}

	/** What the push server sends for a new red envelope: command "0000" and its token. */
	private static MiPushMessage push(int passThrough) {
		MiPushMessage message = new MiPushMessage();
		message.setContent("红包来了");
		message.setPassThrough(passThrough);
		message.getExtra().put("command", "0000");
		message.getExtra().put("token", "520520");
		return message;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
