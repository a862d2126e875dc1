package com.welvivel.play.chat;

import static com.welvivel.play.chat.Screens.find;
import static com.welvivel.play.chat.Screens.rows;
import static com.welvivel.play.chat.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alibaba.mobileim.kit.ContactsFragment;
import com.alibaba.mobileim.kit.ConversationListFragment;
import com.welvivel.play.MainActivity;
import com.welvivel.play.OpenIM;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.SearchFriendActivity;
import com.welvivel.play.SelectTribeActivity;
import com.welvivel.play.ad.AppTaskDetailActivity;
import com.welvivel.play.chat.fragment.ContactSystemMessageActivity;
import com.welvivel.play.chat.fragment.IMMainActivity;
import com.welvivel.play.chat.fragment.MoreFragment;
import com.welvivel.play.chat.fragment.TribeFragment;
import com.welvivel.play.chat.fragment.tribe.SearchTribeActivity;
import com.welvivel.play.chat.fragment.tribe.TribeInfoActivity;
import com.welvivel.play.chat.fragment.tribe.TribeSystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The chat screen opened from the red home: its tabs, the system conversations and the tribes. */
public class ChatTest extends PlayTestBase {

	private static final IWxCallback IGNORE = new IWxCallback() {
		@Override
		public void onSuccess(Object... result) {
		}

		@Override
		public void onError(int code, String info) {
		}

		@Override
		public void onProgress(int progress) {
		}
	};

	@Test
	public void chatOpensOnConversationsAndEachTabShowsItsFragment() {
		signIn();
		IMMainActivity chat = openChat();
		assertTrue(shown(chat) instanceof ConversationListFragment);
		assertEquals("会话", text(chat.findViewById(R.id.fl_content), R.id.title_middle));
		assertFalse(chat.findViewById(R.id.tab_btn_1).isEnabled());

		tab(chat, R.id.tab_btn_2);
		assertTrue(shown(chat) instanceof ContactsFragment);
		assertEquals("联系人", text(chat.findViewById(R.id.fl_content), R.id.title_middle));
		assertTrue(chat.findViewById(R.id.tab_btn_1).isEnabled());
		chat.findViewById(R.id.title_right).performClick();
		assertEquals(SearchFriendActivity.class.getName(), next(chat).getComponent().getClassName());

		tab(chat, R.id.tab_btn_3);
		assertTrue(shown(chat) instanceof TribeFragment);
		assertEquals("群", text(chat.findViewById(R.id.fl_content), R.id.title_middle));

		tab(chat, R.id.tab_btn_4);
		assertTrue(shown(chat) instanceof MoreFragment);
		Screens.withText(chat.getWindow().getDecorView(), "群系统消息").performClick();
		assertEquals(TribeSystemMessageActivity.class.getName(), next(chat).getComponent().getClassName());

		// back twice returns to the red home; the first time says so
		chat.onBackPressed();
		assertEquals("双击返回到摇红包首页", ShadowToast.getTextOfLatestToast());
		assertFalse(chat.isFinishing());
		chat.onBackPressed();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void systemConversationsShowTheirRowsAndOpenTheirScreens() {
		String id = signIn();
		IMMainActivity chat = openChat();
		tab(chat, R.id.tab_btn_3);
		long tribeId = createTribe(chat, "周末红包群", "每周六发");
		// another customer asks to be a friend and joins the tribe; then the chat server brings an ad
		YWIMKit other = YWAPI.getIMKitInstance("1001", PlayApplication.IM_APP_KEY);
		other.getContactService().addContact(id, PlayApplication.IM_APP_KEY, "", "一起抢红包", IGNORE);
		other.getTribeService().joinTribe(IGNORE, tribeId);
		OpenIM.mIMKit.getConversationService().receiveMessage(YWConversationType.Custom, IMMainActivity.AD_CONVERSATION,
				"system", "{\"appId\":7,\"appName\":\"摇钱树\",\"category\":\"工具\",\"appSize\":\"12\","
						+ "\"rewardPoint\":50,\"hot\":1,\"installStatus\":0}");

		// each arrival is also notified under the app's IM name
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(3, shadowOf(notices).getAllNotifications().size());
		assertEquals("红包旺旺", shadowOf(notices).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		tab(chat, R.id.tab_btn_1);
		ListView list = find(chat.findViewById(R.id.fl_content), ListView.class);
		List<View> rows = rows(list);
		assertEquals(3, rows.size());
		assertEquals("摇钱树", text(rows.get(0), R.id.task_left_title));
		assertEquals("0.50 元", text(rows.get(0), R.id.task_right_point));
		assertEquals("下载", text(rows.get(0), R.id.btn_task_detail));
		assertEquals("群系统消息", text(rows.get(1), R.id.name));
		assertEquals("1", text(rows.get(1), R.id.unread));
		assertEquals("联系人系统消息", text(rows.get(2), R.id.name));

		rows.get(0).findViewById(R.id.btn_task_detail).performClick();
		Intent task = next(chat);
		assertEquals(AppTaskDetailActivity.class.getName(), task.getComponent().getClassName());
		assertEquals("摇钱树", ((com.welvivel.ad.protocol.entity.App) task.getSerializableExtra("app")).getAppName());

		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("1001 加入了群 周末红包群"), messages(next(chat), TribeSystemMessageActivity.class));
		list.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("1001 请求加你为好友: 一起抢红包"),
				messages(next(chat), ContactSystemMessageActivity.class));
		assertEquals(0, OpenIM.mIMKit.getConversationService().getConversationList().get(2).getUnreadCount());

		// the title's action empties the list
		chat.findViewById(R.id.title_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(list).size());
	}

	@Test
	public void tribeSearchListsTheServersTribesAndJoinedTribesCanBeChosen() {
		String id = signIn();
		IMMainActivity chat = openChat();
		tab(chat, R.id.tab_btn_3);
		// an empty name is refused
		createTribeForm(chat, "", "");
		assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
		long mine = createTribe(chat, "我的红包群", "");
		Map<String, Object> reported = tribes().get(tribes().size() - 1);
		assertEquals("" + mine, reported.get("tribeId"));
		assertEquals(id, reported.get("creatorId"));

		Screens.withText(chat.getWindow().getDecorView(), "查找群").performClick();
		SearchTribeActivity search = Robolectric.buildActivity(SearchTribeActivity.class, next(chat)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.tribe_list_view);
		// the first load runs 300 ms after the screen opens; the customer's own tribe is left out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		waitFor(() -> names(list).equals(Arrays.asList("红包口令分享", "杭州抢红包", "深圳红包群")));

		search(search, "");
		assertEquals("请输入群号码/群昵称", ShadowToast.getTextOfLatestToast());
		search(search, "没有这个群");
		waitFor(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, names(list).size());
		search(search, "杭州");
		waitFor(() -> names(list).equals(Arrays.asList("杭州抢红包")));
		search(search, "20160002");
		waitFor(() -> names(list).equals(Arrays.asList("杭州抢红包")));

		list.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = next(search);
		assertEquals(20160002L, open.getLongExtra("tribe_id", 0));
		assertEquals("tribe_join", open.getStringExtra("tribe_op"));
		TribeInfoActivity info = Robolectric.buildActivity(TribeInfoActivity.class, open).setup().get();
		Screens.withText(info.getWindow().getDecorView(), "加入群").performClick();
		assertEquals(ChattingActivity.class.getName(), next(info).getComponent().getClassName());
		assertTrue(info.isFinishing());

		// both tribes are the customer's now: the tribe tab and the tribe picker list them
		tab(chat, R.id.tab_btn_4);
		tab(chat, R.id.tab_btn_3);
		assertEquals(2, rows(find(chat.findViewById(R.id.fl_content), ListView.class)).size());
		SelectTribeActivity select = Robolectric.buildActivity(SelectTribeActivity.class).setup().get();
		ListView picker = (ListView) select.findViewById(R.id.lv_send_record);
		waitFor(() -> picker.getAdapter().getCount() == 2);
		List<String> picked = new ArrayList<String>();
		for (View row : rows(picker)) {
			picked.add(text(row, R.id.aliwx_select_name));
		}
		assertEquals(Arrays.asList("我的红包群", "20160002"), picked);
	}

	/** Signs in is done; opens the main screen, then the chat from the red home's button. */
	private IMMainActivity openChat() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_chat).performClick();
		Intent open = next(main);
		assertEquals(IMMainActivity.class.getName(), open.getComponent().getClassName());
		IMMainActivity chat = Robolectric.buildActivity(IMMainActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	private static void tab(IMMainActivity chat, int tab) {
		chat.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment shown(IMMainActivity chat) {
		return chat.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null ? intent : shadowOf(app).getNextStartedActivity();
	}

	/** Types the keyword and taps search, which starts the query 1 ms later. */
	private static void search(SearchTribeActivity search, String keyword) {
		((EditText) search.findViewById(R.id.input_tribe_id)).setText(keyword);
		search.findViewById(R.id.search_tribe).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
	}

	/** Fills the tribe tab's create form and confirms it. */
	private static void createTribeForm(IMMainActivity chat, String name, String notice) {
		chat.findViewById(R.id.title_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_tribe_name)).setText(name);
		((EditText) dialog.findViewById(R.id.et_tribe_notice)).setText(notice);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates a tribe from the tribe tab and waits until the server has it; returns its id. */
	private long createTribe(IMMainActivity chat, String name, String notice) {
		int before = tribes().size();
		createTribeForm(chat, name, notice);
		waitFor(() -> tribes().size() == before + 1);
		assertEquals(name, tribes().get(before).get("tribeName"));
		return Long.parseLong((String) tribes().get(before).get("tribeId"));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> tribes() {
		synchronized (server.store()) {
			return new ArrayList<Map<String, Object>>((List<Map<String, Object>>) server.store().area("share").get("tribes"));
		}
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(list)) {
			names.add(text(row, R.id.content_top));
		}
		return names;
	}

	private static List<String> messages(Intent open, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), open.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, open).setup().get();
		List<String> texts = new ArrayList<String>();
		for (View row : rows(find(activity, ListView.class))) {
			texts.add(((android.widget.TextView) row).getText().toString());
		}
		return texts;
	}
}
