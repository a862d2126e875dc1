package com.welvivel.play.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.play.AppUpgradeService;
import com.welvivel.play.CreateStoreActivity;
import com.welvivel.play.MainActivity;
import com.welvivel.play.MyStoreActivity;
import com.welvivel.play.PayHelpActivity;
import com.welvivel.play.PersoSignActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.SettingRelayNotifyActivity;
import com.welvivel.play.TakeApprenticeActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.TitleBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** The owner tab and the screens it opens, the help pages and the store screen. */
public class ProfileTest extends PlayTestBase {

	private String id;

	@Test
	public void ownerTabShowsTheSignInAndKeepsSignatureAndRelayNotify() {
		ActivityController<MainActivity> main = ownerTab("OWNER77");
		assertEquals("QQOWNER7   " + id, FriendTest.text(main.get(), R.id.profile_nickname));
		ImageView head = (ImageView) main.get().findViewById(R.id.profile_head_img);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(head).startsWith(server.fileUrl("owner.png")));
		waitFor(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		main.get().findViewById(R.id.rl_sign).performClick();
		PersoSignActivity sign = Robolectric.buildActivity(PersoSignActivity.class, next()).setup().get();
		((EditText) sign.findViewById(R.id.et_sign)).setText("每天都来摇");
		sign.findViewById(R.id.title_right).performClick();
		waitFor(() -> sign.isFinishing());
		assertEquals("每天都来摇", server.store().customer(id).get("signInfo"));
		main.pause().stop().restart().start().resume();
		assertEquals("每天都来摇", FriendTest.text(main.get(), R.id.profile_sign));

		main.get().findViewById(R.id.rl_setting_relay_notify).performClick();
		SettingRelayNotifyActivity relay = Robolectric.buildActivity(SettingRelayNotifyActivity.class, next()).setup().get();
		CheckBox box = (CheckBox) relay.findViewById(R.id.cb);
		box.performClick();
		waitFor(() -> "1".equals(PreferencesUtils.getStringPreference(app, "relayNotify", "")));
		assertEquals(1L, server.store().customer(id).get("relayNotify"));
		assertEquals(View.VISIBLE, relay.findViewById(R.id.rl_setting_auto).getVisibility());
		box.performClick();
		waitFor(() -> "0".equals(PreferencesUtils.getStringPreference(app, "relayNotify", "")));
		assertEquals(0L, server.store().customer(id).get("relayNotify"));
		assertEquals(View.GONE, relay.findViewById(R.id.rl_setting_auto).getVisibility());
	}

	@Test
	public void emptyOrOverlongSignatureIsRefusedBeforeAnyCall() {
		signInAs("SIGN0001");
		Intent intent = new Intent(app, PersoSignActivity.class).putExtra("oldSignInfo", "");
		PersoSignActivity sign = Robolectric.buildActivity(PersoSignActivity.class, intent).setup().get();
		sign.findViewById(R.id.title_right).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) sign.findViewById(R.id.et_sign)).setText(new String(new char[101]).replace('\0', '红'));
		sign.findViewById(R.id.title_right).performClick();
		assertEquals("不能超过100字", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.store().customer(id).get("signInfo"));
	}

	@Test
	public void newerVersionIsDownloadedAndOffered() throws Exception {
		ActivityController<MainActivity> main = ownerTab("UPGRADE1");
		main.get().findViewById(R.id.rl_check_version).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		PreferencesUtils.setStringPreferences(app, "10004", "2");
		Files.write(new File(server.files(), "play.apk").toPath(), new byte[] { 'P', 'K' });
		main.get().findViewById(R.id.rl_check_version).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(server.root() + "/files/play.apk", start.getStringExtra("downloadUrl"));
		Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals('P', app.getContentResolver().openInputStream(install.getData()).read());
	}

	@Test
	public void helpPagesOpenOnTheServerTheSettingGives() {
		signInAs("HELP0001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((TitleBarView) main.findViewById(R.id.title_bar)).getTitleRight().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_disciple_help).performClick();
		TakeApprenticeActivity take = Robolectric.buildActivity(TakeApprenticeActivity.class, next()).setup().get();
		assertEquals(server.root() + "/guess_transaction/help/takeApprentice.htm",
				shadowOf((WebView) take.findViewById(R.id.web_page)).getLastLoadedUrl());

		PayHelpActivity help = Robolectric.buildActivity(PayHelpActivity.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.web_page);
		assertEquals(server.root() + "/guess_transaction/help/play.htm?page=0", shadowOf(page).getLastLoadedUrl());
		ListView menu = (ListView) help.findViewById(R.id.lv_menu);
		menu.performItemClick(null, 5, 5);
		assertEquals(server.root() + "/guess_transaction/help/play.htm?page=5", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void storeScreenOpensTheCreateScreen() {
		MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
		store.findViewById(R.id.title_right).performClick();
		Intent create = shadowOf(store).getNextStartedActivity();
		assertEquals(CreateStoreActivity.class.getName(), create.getComponent().getClassName());
		Robolectric.buildActivity(CreateStoreActivity.class, create).setup();
	}

	/** Signs in as a returning QQ user whose head image the server holds, and shows the owner tab. */
	private ActivityController<MainActivity> ownerTab(String openId) {
		Map<String, Object> known = new LinkedHashMap<String, Object>();
		known.put("openId", openId);
		known.put("headImg", server.fileUrl("owner.png"));
		server.store().addCustomer(known);
		signInAs(openId);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tab_btn_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private void signInAs(String openId) {
		app.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE).edit().putString("openid", openId).commit();
		id = signIn();
		shadowOf(app).clearNextStartedActivities();
	}

	private Intent next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue(intent != null);
		return intent;
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
