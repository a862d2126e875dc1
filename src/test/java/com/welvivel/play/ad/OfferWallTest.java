package com.welvivel.play.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fingermobi.vj.activity.QdiActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.PointWallActivity;
import com.welvivel.play.R;
import com.welvivel.play.midi.AdWall;
import com.welvivel.play.midi.IAdWallAwardPointsNotifier;
import com.welvivel.play.midi.IAdWallGetPointsNotifier;
import com.welvivel.play.midi.IAdWallRequestAdSourceNotifier;
import com.welvivel.play.midi.IAdWallShowAppsNotifier;
import com.welvivel.play.midi.MyWallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import yoi.osi.dks.libs.adsbase.js.base.JsInterface_Impl;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsContext;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHost;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsClickHandler;
import yoi.osi.dks.libs.adsbase.js.handler.channel.ChannelHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerF;
import yoi.osi.dks.libs.adsbase.js.handler.data.DataHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.flag.FlagHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.group.GroupHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.hook.HookHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.item.ItemHandlerD;

/** The point wall's offer walls, the midi ad wall and the ad JS bridge. */
public class OfferWallTest extends PlayTestBase {

	@Test
	public void pointWallButtonsOpenTheOfferWalls() {
		signIn();
		PointWallActivity wall = Robolectric.buildActivity(PointWallActivity.class).setup().get();
		wall.findViewById(R.id.point_wall_wz).performClick();
		assertTrue(ShadowLog.getLogsForTag("DevInit").get(0).msg.contains("offer wall"));
		wall.findViewById(R.id.rl_offer_wall_v).performClick();
		assertEquals(QdiActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adWallQueuesItsCallsUntilTheSdkIsOnAndTheWallHandsItsLifecycleOn() {
		final List<String> events = new ArrayList<String>();
		AdWall.init(app, "wall-app", "wall-key");

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AdWall.requestAdSourceList(new IAdWallRequestAdSourceNotifier() {
			@Override
			public void onGetAdSource(List list) {
				events.add("sources");
			}

			@Override
			public void onFailedGetAdSource(String reason) {
				events.add(reason);
			}
		}));
		shadowOf(cm).setActiveNetworkInfo(network);

		assertTrue(AdWall.awardPoints(5, new IAdWallAwardPointsNotifier() {
			@Override
			public void onAwardPoints(String currency, Integer points) {
				events.add("award " + points);
			}

			@Override
			public void onFailAwardPoints() {
				events.add("award failed");
			}
		}));
		assertEquals("[no network]", events.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[no network, award 5]", events.toString());
		AdWall.getPoints(new IAdWallGetPointsNotifier() {
			@Override
			public void onReceivePoints(String currency, Integer points) {
				events.add(currency + " " + points);
			}

			@Override
			public void onFailReceivePoints() {
			}
		});
		assertEquals("积分 5", events.get(2));

		AdWall.showAppOffers(new IAdWallShowAppsNotifier() {
			@Override
			public void onShowApps() {
				events.add("shown");
			}

			@Override
			public void onDismissApps() {
				events.add("dismissed");
			}
		});
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MyWallActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MyWallActivity> wall = Robolectric.buildActivity(MyWallActivity.class, intent).setup();
		assertEquals("shown", events.get(3));
		wall.pause().stop().destroy();
		assertEquals("dismissed", events.get(4));
	}

	@Test
	public void jsBridgeReachesTheHandlerOfEachIdAndUnknownIdsGiveNull() {
		JsContext context = new JsContext();
		JsInterface_Impl bridge = new JsInterface_Impl(new JsHost(), context);
		Object[][] known = { { 0, 0x0C, CoreHandlerF.class }, { 1, 2, GroupHandlerD.class }, { 2, 3, ItemHandlerD.class },
				{ 3, 4, ExtHandlerD.class }, { 4, 2, FlagHandlerC.class }, { 5, 0x0b, AdsClickHandler.class },
				{ 6, 1, DataHandlerB.class }, { 7, 3, ChannelHandlerD.class }, { 8, 1, HookHandlerA.class } };
		for (Object[] call : known) {
			String param = "p" + call[0] + "-" + call[1];
			assertEquals(param, bridge.a((Integer) call[0], (Integer) call[1], param));
			assertSame(call[2], context.getLastHandler().getClass());
			assertEquals(param, context.getLastParam());
		}
		int[][] unknown = { { 0, 6 }, { 3, 3 }, { 4, 1 }, { 5, 1 }, { 8, 0 }, { 9, 0 } };
		for (int[] call : unknown) {
			assertNull(bridge.a(call[0], call[1], "x"));
		}
		assertEquals("p8-1", context.getLastParam());
	}
}
