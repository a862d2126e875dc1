package com.welvivel.play.chat;

import static com.welvivel.play.chat.Screens.find;
import static com.welvivel.play.chat.Screens.lastDialogToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.MainActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.SendGroupRedActivity;
import com.welvivel.play.SendRedFragment;
import com.welvivel.play.WBShareActivity;
import com.welvivel.play.apshare.ShareEntryActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.ShareDialog;
import com.welvivel.play.view.SignDialog;
import com.welvivel.play.view.TitleBarView;
import com.welvivel.play.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing a red envelope and the daily sign-in share: each target, its callback and the server's record. */
public class ShareTest extends PlayTestBase {

	@Test
	public void redEnvelopeShareHandsEachTargetItsMessageAndWeChatReportsIt() {
		String id = signIn();
		server.store().credit(id, "opening", 1000);
		MainActivity main = main();
		main.findViewById(R.id.btn_send_red).performClick();
		SendRedFragment screen = Robolectric.buildActivity(SendRedFragment.class, next(main)).setup().get();
		idle();
		View tab = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			tab = f instanceof SendGroupRedActivity ? f.getView() : tab;
		}
		((EditText) tab.findViewById(R.id.amount)).setText("1");
		((EditText) tab.findViewById(R.id.red_count)).setText("1");
		tab.findViewById(R.id.btn_into_red).performClick();
		IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(check.intent, 0, new Intent()); // the wallet password passed
		View sent = tab;
		waitFor(() -> Screens.text(sent, R.id.show_amount).startsWith("口令:"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> reds = (List<Map<String, Object>>) server.store().area("red").get("reds");
		Map<String, Object> red = reds.get(reds.size() - 1);
		assertEquals(id, red.get("senderId"));
		String url = (String) red.get("shareUrl");
		tab.findViewById(R.id.btn_share_red).performClick();
		GridView targets = targets(ShareDialog.class);

		targets.performItemClick(null, 0, 0);
		assertEquals("shareToQQ", Tencent.lastCall);
		assertEquals("红包口令:" + red.get("password"), Tencent.lastBundle.getString("summary"));
		assertEquals(url, Tencent.lastBundle.getString("targetUrl"));
		targets.performItemClick(null, 1, 1);
		assertEquals("shareToQzone", Tencent.lastCall);
		assertEquals(url, Tencent.lastBundle.getString("targetUrl"));
		idle();

		targets.performItemClick(null, 2, 2);
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertTrue(chat.message.description.contains("红包口令:" + red.get("password")));
		assertEquals(url, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_OK).isFinishing());
		waitFor(() -> shares().size() == 1);
		targets.performItemClick(null, 3, 3);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		waitFor(() -> shares().size() == 2);
		for (int i = 0; i < 2; i++) {
			assertEquals(id, shares().get(i).get("customerId"));
			assertEquals(red.get("orderId"), shares().get(i).get("envId"));
			assertEquals("00", shares().get(i).get("shareType"));
			assertEquals(0L, shares().get(i).get("amount"));
		}
		assertEquals("00", shares().get(0).get("shareChannel"));
		assertEquals("01", shares().get(1).get("shareChannel"));
	}

	@Test
	public void signInShareEarnsItsRewardOncePerChannelAndDay() {
		String id = signIn();
		MainActivity main = main();
		GridView targets = signDialog(main);

		targets.performItemClick(null, 0, 0); // Qzone: the QQ stand-in completes at once
		waitFor(() -> shares().size() == 1);
		long qzone = reward(0);
		assertTrue(qzone > 0);
		waitFor(() -> ("恭喜您签到成功,获得" + AmountUtils.changeF2Y(qzone) + "元奖励").equals(lastDialogToast()));
		assertEquals(qzone, server.store().balance(id));
		targets.performItemClick(null, 0, 0); // a second Qzone sign-in the same day earns nothing
		waitFor(() -> "恭喜您签到成功".equals(lastDialogToast()));
		assertEquals(0, reward(1));

		targets.performItemClick(null, 1, 1); // WeChat moments
		assertEquals("sign_Friend", WXAPIFactory.lastReq.transaction);
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		waitFor(() -> shares().size() == 3);
		waitFor(() -> ("恭喜您签到成功,获得" + AmountUtils.changeF2Y(reward(2)) + "元奖励").equals(lastDialogToast()));

		targets.performItemClick(null, 3, 3); // Alipay
		SendMessageToZFB.Req alipay = (SendMessageToZFB.Req) APAPIFactory.lastReq;
		assertEquals("中国最好玩的红包应用", alipay.message.title);
		assertEquals(PreferencesUtils.getStringPreference(app, "10008", ""), ((APWebPageObject) alipay.message.mediaObject).webpageUrl);
		ShareEntryActivity entry = alipayAnswers(0);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> entry.isFinishing());
		assertEquals("恭喜您签到成功,获得" + AmountUtils.changeF2Y(reward(3)) + "元奖励", lastDialogToast());

		targets.performItemClick(null, 2, 2); // Weibo
		ActivityController<WBShareActivity> weibo = Robolectric.buildActivity(WBShareActivity.class, next(main)).setup();
		String text = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.text;
		assertTrue(text.startsWith("中国最好玩的红包应用\n") && text.endsWith(PreferencesUtils.getStringPreference(app, "10008", "")));
		weibo.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> weibo.get().isFinishing());
		assertEquals("恭喜您签到成功,获得" + AmountUtils.changeF2Y(reward(4)) + "元奖励", lastDialogToast());

		List<String> channels = new ArrayList<String>();
		for (Map<String, Object> share : shares()) {
			channels.add((String) share.get("shareChannel"));
			assertEquals("03", share.get("shareType"));
		}
		assertEquals(java.util.Arrays.asList("02", "02", "01", "05", "04"), channels);
		assertEquals(qzone + reward(2) + reward(3) + reward(4), server.store().balance(id));
	}

	@Test
	public void cancelledSharesSayWhatTheCodeSaysAndEarnNothing() {
		String id = signIn();
		MainActivity main = main();
		GridView targets = signDialog(main);
		Tencent.nextShareResult = Activity.RESULT_CANCELED;
		targets.performItemClick(null, 0, 0);
		idle();
		assertEquals("分享后才可以获得签到奖励哦\ufe0f", lastDialogToast());

		targets.performItemClick(null, 1, 1);
		PlayApplication.api = null; // the answer can start the app's process anew
		assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
		// an answer to the VJ wall's share goes on to it
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TRANSACTION, "vj_1")
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.fingermobi.ifalemesdk", broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals("err_user_cancel", broadcasts.get(broadcasts.size() - 1).getStringExtra("status"));
		targets.performItemClick(null, 3, 3);
		assertTrue(alipayAnswers(-2).isFinishing());
		assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
		targets.performItemClick(null, 2, 2);
		ActivityController<WBShareActivity> weibo = Robolectric.buildActivity(WBShareActivity.class, next(main)).setup();
		weibo.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_CANCEL));
		assertTrue(weibo.get().isFinishing());
		assertEquals("发送取消", ShadowToast.getTextOfLatestToast());

		idle();
		assertEquals(0, shares().size());
		assertEquals(0, server.store().balance(id));
	}

	@Test
	public void appShareFromTheZoneTabNamesTheApp() {
		signIn();
		MainActivity main = main();
		((TitleBarView) main.findViewById(R.id.title_bar)).getTitleRight().performClick();
		idle();
		main.findViewById(R.id.qq_share_app).performClick();
		assertEquals("shareToQQ", Tencent.lastCall);
		assertEquals(app.getString(R.string.app_name), Tencent.lastBundle.getString("appName"));
	}

	/** The main screen, once the server parameters (share texts and links) are kept. */
	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !"".equals(PreferencesUtils.getStringPreference(app, "10008", "")));
		return main;
	}

	/** The red tab's "签到" button opens the sign-in share dialog. */
	private GridView signDialog(MainActivity main) {
		Screens.withText(main.getWindow().getDecorView(), "签到").performClick();
		return targets(SignDialog.class);
	}

	private static GridView targets(Class<? extends Dialog> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(dialog));
		return find(dialog.getWindow().getDecorView(), GridView.class);
	}

	/** WeChat returns to the app's WXEntryActivity with its answer to the last request. */
	private static WXEntryActivity weChatAnswers(int errCode) {
		Intent back = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
	}

	/** Alipay returns to the app's ShareEntryActivity with its answer. */
	private static ShareEntryActivity alipayAnswers(int errCode) {
		Intent back = new Intent().putExtra(APAPIFactory.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(ShareEntryActivity.class, back).setup().get();
	}

	private Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null ? intent : shadowOf(app).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> shares() {
		synchronized (server.store()) {
			return new ArrayList<Map<String, Object>>((List<Map<String, Object>>) server.store().area("share").get("shares"));
		}
	}

	private long reward(int share) {
		return (Long) shares().get(share).get("amount");
	}
}
