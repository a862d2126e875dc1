package com.welvivel.play.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.play.AddFriendSettingActivity;
import com.welvivel.play.MainActivity;
import com.welvivel.play.MyDisciplesActivity;
import com.welvivel.play.MyTeacherActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.SearchFriendActivity;
import com.welvivel.play.SendStealActivity;
import com.welvivel.play.ShowFriendActivity;
import com.welvivel.play.ShowTeacherActivity;
import com.welvivel.play.fragment.ZoneFragment;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.TitleBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Finding friends, the add-friend setting, and teacher and disciples through invitation codes. */
public class FriendTest extends PlayTestBase {

	@Test
	public void nicknameSearchListsTheCustomerAndShowsWhatTheServerCounted() {
		login();
		// the seed's customer 1003 has fetched two envelopes and holds 8 yuan
		SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.refresh_view);
		later();
		waitFor(() -> titles(list).size() == server.store().customers().size());
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("老李");
		search.findViewById(R.id.btn_search_keyword).performClick();
		later();
		waitFor(() -> titles(list).equals(Arrays.asList("老李")));

		list.performItemClick(null, 1, 0);
		ShowFriendActivity show = Robolectric.buildActivity(ShowFriendActivity.class, next(search)).setup().get();
		waitFor(() -> text(show, R.id.friend_info_shake_value).equals("2 次"));
		assertEquals("8.00 元", text(show, R.id.friend_info_total_amount_value));
		assertEquals("老李 男 北京 北京", text(show, R.id.profile_nickname));
		// 老李 has a place: 发到位红包 opens the steal screen
		show.findViewById(R.id.rl_send_near_red).performClick();
		assertEquals(SendStealActivity.class.getName(), next(show).getComponent().getClassName());
	}

	@Test
	public void searchWhileTheFirstLoadRunsListsTheMatchOnce() {
		login();
		SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.refresh_view);
		// the server holds the first load (everyone) until the search is sent
		synchronized (server.store()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			((EditText) search.findViewById(R.id.et_search_keyword)).setText("老李");
			search.findViewById(R.id.btn_search_keyword).performClick();
		}
		later();
		waitFor(() -> titles(list).equals(Arrays.asList("老李")));
	}

	@Test
	public void addFriendModeIsSavedAndIsWhatTheServerAnswersNextTime() {
		String id = login();
		AddFriendSettingActivity setting = Robolectric.buildActivity(AddFriendSettingActivity.class).setup().get();
		((Spinner) setting.findViewById(R.id.spinner1)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		setting.findViewById(R.id.title_right).performClick();
		waitFor(() -> setting.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2L, server.store().customer(id).get("addFriend"));

		// another customer opening this one's card is held back by the mode the server returns
		ShowFriendActivity show = showFriend(id);
		show.findViewById(R.id.btn_add_friend).performClick();
		assertEquals("累计金额满50元才能加我为好友", ShadowToast.getTextOfLatestToast());

		// with 120 yuan in the wallet the card lets the QQ friend request through
		server.store().credit(id, "recharge", 12000);
		ShowFriendActivity rich = showFriend(id);
		Tencent.lastCall = null;
		waitFor(() -> {
			rich.findViewById(R.id.btn_add_friend).performClick();
			return "makeFriend".equals(Tencent.lastCall);
		});
	}

	@Test
	public void fillingAnInvitationCodeMakesTeacherAndDisciple() {
		String a = login();
		String aOpenId = qqOpenId();
		MyDisciplesActivity disciples = Robolectric.buildActivity(MyDisciplesActivity.class).setup().get();
		disciples.findViewById(R.id.btn_apply_code).performClick();
		waitFor(() -> text(disciples, R.id.tv_invit_code).startsWith("邀请码 "));
		String code = (String) server.store().customer(a).get("invitCode");
		assertEquals("邀请码 " + code, text(disciples, R.id.tv_invit_code));
		assertEquals(code, PreferencesUtils.getStringPreference(app, "invitCode", ""));
		Button share = (Button) disciples.findViewById(R.id.btn_apply_code);
		assertEquals("分享邀请码", share.getText().toString());
		assertTrue(share.isEnabled());
		share.performClick();
		assertEquals("shareToQQ", Tencent.lastCall);

		String b = signInAs(null);
		ZoneFragment zone = openZone();
		zone.getView().findViewById(R.id.rl_fill_invitcode).performClick();
		MyTeacherActivity teacher = Robolectric.buildActivity(MyTeacherActivity.class, next(zone.getActivity())).setup().get();
		EditText field = (EditText) teacher.findViewById(R.id.et_fillcode);
		field.setText("0000");
		teacher.findViewById(R.id.btn_fillcode).performClick();
		waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.store().customer(b).get("fillCode"));

		field.setText(code);
		teacher.findViewById(R.id.btn_fillcode).performClick();
		waitFor(() -> teacher.isFinishing());
		assertEquals(code, PreferencesUtils.getStringPreference(app, "fillCode", ""));
		assertTeacher(next(teacher), a);

		// the red tab's right side now goes straight to the teacher
		ZoneFragment again = openZone();
		again.getView().findViewById(R.id.rl_fill_invitcode).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTeacher(shadowOf(app).getNextStartedActivity(), a);

		signInAs(aOpenId);
		MyDisciplesActivity mine = Robolectric.buildActivity(MyDisciplesActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv_send_record);
		later();
		waitFor(() -> titles(list).equals(Arrays.asList(server.store().customer(b).get("nickName"))));

		// a pull-down reloads the list and shows a disciple who joined since
		server.store().customer("1003").put("fillCode", code);
		mine.onDownPullRefresh();
		waitFor(() -> titles(list).size() == 2 && titles(list).contains("老李"));
	}

	@Test
	public void codesOfTheWrongLengthOrOneselfAreRefused() {
		String id = login();
		server.store().customer(id).put("invitCode", "ABCD");
		MyTeacherActivity teacher = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
		((EditText) teacher.findViewById(R.id.et_fillcode)).setText("ABC");
		teacher.findViewById(R.id.btn_fillcode).performClick();
		assertEquals("邀请码输入错误", ShadowToast.getTextOfLatestToast());
		((EditText) teacher.findViewById(R.id.et_fillcode)).setText("ABCD");
		teacher.findViewById(R.id.btn_fillcode).performClick();
		waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(teacher.isFinishing());
		assertNull(server.store().customer(id).get("fillCode"));
	}

	@Test
	public void emptySearchAndUnknownFriendAreReported() {
		login();
		SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.refresh_view);
		later();
		waitFor(() -> titles(list).size() == server.store().customers().size());
		search.findViewById(R.id.btn_search_keyword).performClick();
		assertTrue(overlays().contains("请输入查询字段"));
		assertEquals(server.store().customers().size(), titles(list).size());

		Customer gone = new Customer();
		gone.setId(9999L);
		gone.setImei("9999");
		Intent intent = new Intent(app, ShowFriendActivity.class).putExtra("friend", gone);
		Robolectric.buildActivity(ShowFriendActivity.class, intent).setup();
		waitFor(() -> "用户未注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The card of the customer with this id, once the server's answer is shown. */
	private ShowFriendActivity showFriend(String id) {
		Customer c = new Customer();
		c.setId(Long.valueOf(id));
		c.setImei(id);
		Intent intent = new Intent(app, ShowFriendActivity.class).putExtra("friend", c);
		ShowFriendActivity show = Robolectric.buildActivity(ShowFriendActivity.class, intent).setup().get();
		waitFor(() -> text(show, R.id.friend_info_shake_value).endsWith(" 次"));
		return show;
	}

	private void assertTeacher(Intent intent, String id) {
		assertEquals(ShowTeacherActivity.class.getName(), intent.getComponent().getClassName());
		Friend f = (Friend) intent.getSerializableExtra("friend");
		assertEquals(Long.valueOf(id), f.getId());
		ShowTeacherActivity show = Robolectric.buildActivity(ShowTeacherActivity.class, intent).setup().get();
		assertTrue(text(show, R.id.profile_nickname).startsWith(server.store().customer(id).get("nickName") + " "));
	}

	/** The right side of the red tab. */
	private ZoneFragment openZone() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((TitleBarView) main.findViewById(R.id.title_bar)).getTitleRight().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ZoneFragment zone = (ZoneFragment) main.getSupportFragmentManager().findFragmentByTag("ZoneFragment");
		shadowOf(app).clearNextStartedActivities();
		return zone;
	}

	/** Signs in as the QQ user with this open id (a new one when null). */
	private String signInAs(String openId) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("id").commit();
		app.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE).edit().clear()
				.putString("openid", openId).commit();
		return login();
	}

	/** Signs in and forgets the start of the main screen. */
	private String login() {
		String id = signIn();
		shadowOf(app).clearNextStartedActivities();
		return id;
	}

	private String qqOpenId() {
		return app.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE).getString("openid", null);
	}

	/** Lets the screens' delayed first loads start. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent != null);
		return intent;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The messages of the app's own toast windows (DialogToast). */
	static List<String> overlays() {
		List<String> messages = new ArrayList<String>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v.findViewById(R.id.msg) instanceof TextView) {
				messages.add(((TextView) v.findViewById(R.id.msg)).getText().toString());
			}
		}
		return messages;
	}

	/** The "title" of every row the list's adapter holds. */
	static List<Object> titles(ListView list) {
		List<Object> titles = new ArrayList<Object>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Map) {
				titles.add(((Map<?, ?>) adapter.getItem(i)).get("title"));
			}
		}
		return titles;
	}
}
