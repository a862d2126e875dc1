package com.welvivel.play.chat;

import static com.welvivel.play.chat.Screens.lastDialogToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.FetchService;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.util.MiMessageReceiver;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.stub.server.PlayServer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Push messages carrying a red envelope's token. The fetch itself (issue 4's fetchRedEnvelope) is
 * answered here by a handler that records the requests and refuses them, so these tests follow the
 * token up to the server and the server's answer back to the screen.
 */
public class PushTest extends PlayTestBase {

	private final List<Map<String, Object>> fetches = new CopyOnWriteArrayList<Map<String, Object>>();

	@Before
	public void recordFetches() throws Exception {
		// PlayApplication makes its push handler once per process, and each test runs a new
		// application: hand this one's to the handler, as its onCreate would in a new process.
		Field handler = PlayApplication.class.getDeclaredField("handler");
		handler.setAccessible(true);
		handler.set(null, new MiMessageReceiver.DemoHandler(app, app.getPlayService()));
		signIn();
		server.on("fetchRedEnvelope", req -> {
			fetches.add(req);
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY);
		});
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
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FetchService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(FetchService.class, start).create().startCommand(0, 1);
		waitFor(() -> ErrorEnums.FETCH_RED_ENVELOPE_EMPTY.getErrorDescr().equals(lastDialogToast()));
		assertEquals("625134", fetches.get(0).get("token"));

		// a pass-through message is handled as an arrival
		MiPushClient.deliverMessage(app, push(1));
		idle();
		assertEquals("625134", shadowOf(app).getNextStartedService().getStringExtra("token"));

		// with auto_relay off the message is only shown
		PreferencesUtils.setLongPreference(app, "auto_relay", 0);
		MiPushClient.deliverMessage(app, push(0));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, fetches.size());
	}

	@Test
	public void clickedTokenPushIsBroadcastToTheRedHome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MiPushClient.clickNotification(app, push(0));
		waitFor(() -> fetches.size() == 1);
		assertEquals("625134", fetches.get(0).get("token"));
		waitFor(() -> ErrorEnums.FETCH_RED_ENVELOPE_EMPTY.getErrorDescr().equals(lastDialogToast()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** What the push server sends for a new red envelope: command "0000" and its token. */
	private static MiPushMessage push(int passThrough) {
		MiPushMessage message = new MiPushMessage();
		message.setContent("红包来了");
		message.setPassThrough(passThrough);
		message.getExtra().put("command", "0000");
		message.getExtra().put("token", "625134");
		return message;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
