package com.welvivel.play.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mark.imageloader.PicSelActivity;
import com.welvivel.ad.protocol.DownLoadAppResp;
import com.welvivel.ad.protocol.InstallAppResp;
import com.welvivel.ad.protocol.service.DownLoadAppListener;
import com.welvivel.ad.protocol.service.InstallAppListener;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.PointWallActivity;
import com.welvivel.play.R;
import com.welvivel.play.fragment.RewardFragment;
import com.welvivel.play.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The ad tasks: task lists, an app task, a screenshot task, against the server stand-in. */
public class AdTaskTest extends PlayTestBase {

	private static final String FRUIT = "com.example.adtask.fruit";
	private static final String WEATHER = "com.example.adtask.weather";

	private String id;

	@Test
	@Config(qualifiers = "h1000dp")
	public void taskListsShowTheAppsWithTheStatusTheReportsGaveThemAndPage() {
		id = signIn();
		report(WEATHER, "7788");
		PointWallActivity wall = Robolectric.buildActivity(PointWallActivity.class).setup().get();
		TaskFragment tasks = open(wall, R.id.point_wall_dianjoy, TaskFragment.class);
		View apps = page(tasks, AppListActivity.class);
		waitFor(() -> rows(apps).size() == 2);
		assertEquals("水果消消乐|休闲游戏|12M|三消闯关，轻松上手|奖励50分|下载", rows(apps).get(0));
		assertEquals("天气日历|生活工具|5M|天气和日历一屏看|奖励30分|签到", rows(apps).get(1));
		View common = page(tasks, CommonTaskActivity.class);
		waitFor(() -> rows(common).size() == 2);
		assertEquals(rows(apps), rows(common));

		scrollToEnd(apps);
		waitFor(() -> rows(apps).size() == 3);
		assertTrue(rows(apps).get(2).startsWith("记账小本|"));
		scrollToEnd(apps);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(apps).size());

		RewardFragment reward = open(wall, R.id.title_right, RewardFragment.class);
		TextView points = (TextView) reward.findViewById(R.id.title_right);
		waitFor(() -> "30分".equals(points.getText().toString()));
		assertTrue(points.isShown());
	}

	@Test
	public void appTaskGoesFromDownloadThroughInstallToSignAndEarnsPoints() throws Exception {
		id = signIn();
		ActivityController<AppTaskDetailActivity> controller = detail(FRUIT);
		AppTaskDetailActivity detail = controller.get();
		assertEquals("水果消消乐", text(detail, R.id.title_middle));
		assertEquals("奖励 50 分", text(detail, R.id.app_size));
		assertEquals("第1天|体验1分钟\n奖励10分|未下载", texts(signs(detail).getChildAt(0)));
		assertEquals("注册账号并截图个人页|未完成|奖励30分|做任务", texts(screens(detail).getChildAt(0)));
		assertEquals(2, ((ViewGroup) ((TableLayout) detail.findViewById(R.id.table_img_list)).getChildAt(0)).getChildCount());

		download(detail, "6688");
		waitFor(() -> text(detail, R.id.reward_point).startsWith("任务号:"));
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertEquals(Files.size(new File(server.files(), "ad_fruit.apk").toPath()),
				app.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
		assertEquals(1, userState(FRUIT).get("installStatus"));
		assertTrue(rows(list()).get(0).endsWith("|下载"));

		installPackage(FRUIT);
		waitFor(() -> "请签到".equals(text(detail, R.id.reward_point)));
		assertEquals("已安装", text(detail, R.id.btn_do_task));
		assertEquals(50L, server.store().customer(id).get("point"));

		inForeground(FRUIT);
		Button sign = signButton(detail, 0);
		assertEquals("签到", sign.getText().toString());
		sign.performClick();
		assertEquals(FRUIT, shadowOf(detail).getNextStartedActivity().getPackage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> "已完成".equals(signButton(detail, 0).getText().toString()));
		assertEquals(60L, server.store().customer(id).get("point"));
		assertTrue(overlays().contains("棒棒哒,完成了体验"));

		controller.pause().stop().restart().start().resume();
		waitFor(() -> signs(detail).getChildCount() == 3 && texts(signs(detail).getChildAt(0)).endsWith("已完成"));
		assertTrue(texts(signs(detail).getChildAt(1)).endsWith("未开始"));
		assertTrue(rows(list()).get(0).endsWith("|签到"));
	}

	@Test
	public void signingLeftBeforeTheMinutesEndIsReportedAndEarnsNothing() throws Exception {
		id = signIn();
		AppTaskDetailActivity detail = detail(WEATHER).get();
		download(detail, "1234");
		waitFor(() -> text(detail, R.id.reward_point).startsWith("任务号:"));
		installPackage(WEATHER);
		waitFor(() -> "签到".equals(signButton(detail, 0).getText().toString()));

		inForeground("com.example.other");
		signButton(detail, 0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitFor(() -> overlays().contains("体验未完成，请重新［签到］并体验3分钟。"));
		waitFor(() -> userState(WEATHER).get("signUploads").equals(Collections.singletonList("com.example.other")));
		assertEquals("签到", signButton(detail, 0).getText().toString());
		assertEquals(30L, server.store().customer(id).get("point"));

		// the only sign task done ends the app's task
		inForeground(WEATHER);
		signButton(detail, 0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> "已完成".equals(signButton(detail, 0).getText().toString()));
		assertEquals(45L, server.store().customer(id).get("point"));
		assertTrue(rows(list()).get(1).endsWith("|已结束"));
	}

	@Test
	public void downloadAndInstallAreRefusedWithoutTheirCheck() {
		id = signIn();
		AppTaskDetailActivity detail = detail(FRUIT).get();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		detail.findViewById(R.id.btn_do_task).performClick();
		assertTrue(overlays().contains("请插入SIM卡"));

		download(detail, "");
		waitFor(() -> overlays().contains("验证码错误"));
		assertFalse("下载中".equals(text(detail, R.id.btn_do_task)));

		// installed from elsewhere, without a download through the task: the report is refused
		installPackage(FRUIT);
		final List<InstallAppResp> refused = new ArrayList<InstallAppResp>();
		app.getAdService().installResult(FRUIT, null, new InstallAppListener() {
			@Override
			public void install(InstallAppResp resp) {
				refused.add(resp);
			}
		});
		waitFor(() -> !refused.isEmpty());
		assertEquals("3001", refused.get(0).getErrorCode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, userState(FRUIT).get("installStatus"));
		assertEquals("未下载", signButton(detail, 0).getText().toString());
		assertEquals(null, server.store().customer(id).get("point"));
	}

	@Test
	public void screenshotPickedAndUploadedWaitsForAudit() throws Exception {
		id = signIn();
		ActivityController<AppTaskDetailActivity> controller = detail(FRUIT);
		ScreenTaskActivity screen = screenTask(controller.get(), "注册账号并截图个人页|未完成|奖励30分|做任务");
		assertEquals("水果消消乐任务", text(screen, R.id.title_middle));
		assertEquals(1, ((TableRow) ((TableLayout) screen.findViewById(R.id.table_img_list)).getChildAt(0)).getChildCount());

		screen.findViewById(R.id.title_right).performClick();
		assertEquals("上传的截图不能小于1张", ShadowToast.getTextOfLatestToast());

		File folder = Files.createTempDirectory("shots").toFile();
		File shot = new File(folder, "shot.png");
		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		PicSelActivity.folder = folder;
		pick(screen);
		shot.delete();
		screen.findViewById(R.id.title_right).performClick();
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.title_right).getVisibility());

		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		pick(screen);
		screen.findViewById(R.id.title_right).performClick();
		waitFor(() -> "棒棒哒,上传成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_upload).getVisibility());

		controller.pause().stop().restart().start().resume();
		waitFor(() -> texts(screens(controller.get()).getChildAt(0)).contains("等待审核"));
		ScreenTaskActivity again = screenTask(controller.get(), "注册账号并截图个人页|等待审核|奖励30分|查看");
		assertEquals("您的任务正在审核中，请等待！", text(again, R.id.upload_area_title));
		waitFor(() -> ((TableLayout) again.findViewById(R.id.table_upload_img_list)).getChildCount() == 1);
		assertEquals(1, ((TableRow) ((TableLayout) again.findViewById(R.id.table_upload_img_list)).getChildAt(0))
				.getChildCount());
	}

	// ---- helpers ----

	/** Reports a download and an install of the package as the app does, through its ad service. */
	private void report(String packageName, String checkCode) {
		final List<Object> done = new ArrayList<Object>();
		app.getAdService().downLoadApp(checkCode, packageName, new DownLoadAppListener() {
			@Override
			public void downLoad(DownLoadAppResp resp) {
				done.add(resp);
			}
		});
		waitFor(() -> done.size() == 1);
		app.getAdService().installResult(packageName, checkCode, new InstallAppListener() {
			@Override
			public void install(InstallAppResp resp) {
				done.add(resp);
			}
		});
		waitFor(() -> done.size() == 2);
	}

	/** The app list of a task screen opened from the point wall. */
	private View list() {
		PointWallActivity wall = Robolectric.buildActivity(PointWallActivity.class).setup().get();
		View apps = page(open(wall, R.id.point_wall_dianjoy, TaskFragment.class), AppListActivity.class);
		waitFor(() -> rows(apps).size() == 2);
		return apps;
	}

	/** Opens the detail screen of an app from its row's button and waits for its tasks. */
	private ActivityController<AppTaskDetailActivity> detail(String packageName) {
		View apps = list();
		RefreshListView lv = (RefreshListView) apps.findViewById(R.id.lv_ad);
		int row = FRUIT.equals(packageName) ? 1 : 2;
		View view = lv.getAdapter().getView(row, null, lv);
		view.findViewById(R.id.btn_task_detail).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AppTaskDetailActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AppTaskDetailActivity> controller = Robolectric.buildActivity(AppTaskDetailActivity.class, intent)
				.setup();
		waitFor(() -> signs(controller.get()).getChildCount() > 0);
		return controller;
	}

	/** Taps the task button and confirms the check code dialog with the code. */
	private void download(AppTaskDetailActivity detail, String code) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		detail.findViewById(R.id.btn_do_task).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(code);
		find(dialog.getWindow().getDecorView(), Button.class, "确定").performClick();
	}

	/** Puts the package on the phone with a launcher screen and sends the package-added broadcast. */
	private void installPackage(String packageName) {
		shadowOf(app.getPackageManager()).addPackage(packageName);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		for (String category : new String[] { Intent.CATEGORY_INFO, Intent.CATEGORY_LAUNCHER }) {
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(packageName), launcher);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
	}

	/** Makes the package's process the one in the foreground. */
	private void inForeground(String packageName) {
		RunningAppProcessInfo process = new RunningAppProcessInfo(packageName, 1, new String[] { packageName });
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}

	/** Checks the detail screen's screenshot task row and opens the task from its button. */
	private ScreenTaskActivity screenTask(AppTaskDetailActivity detail, String row) {
		TableRow screenRow = (TableRow) screens(detail).getChildAt(0);
		assertEquals(row, texts(screenRow));
		((ViewGroup) screenRow.getChildAt(1)).getChildAt(0).performClick();
		return started(detail, ScreenTaskActivity.class);
	}

	/** Picks every picture of the picker's folder and hands the result back to the screen. */
	private void pick(ScreenTaskActivity screen) {
		screen.findViewById(R.id.btn_upload).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		PicSelActivity picker = Robolectric.buildActivity(PicSelActivity.class, intent).setup().get();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			picker.getListView().setItemChecked(i, true);
		}
		picker.findViewById(android.R.id.button1).performClick();
		shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> userState(String packageName) {
		synchronized (server.store()) {
			Map<String, Object> user = (Map<String, Object>) server.store().area("ad").get(id);
			Map<String, Object> apps = (Map<String, Object>) user.get("apps");
			return (Map<String, Object>) apps.get(FRUIT.equals(packageName) ? "501" : "502");
		}
	}

	private <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return started(from, type);
	}

	private <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private View page(FragmentActivity screen, Class<? extends Fragment> type) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Scrolls a task list to its last row, which asks for the next page. */
	private void scrollToEnd(View page) {
		RefreshListView lv = (RefreshListView) page.findViewById(R.id.lv_ad);
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static TableRow signs(Activity detail) {
		return (TableRow) detail.findViewById(R.id.sign_list);
	}

	private static TableLayout screens(Activity detail) {
		return (TableLayout) detail.findViewById(R.id.table_screen);
	}

	private static Button signButton(Activity detail, int index) {
		return (Button) ((ViewGroup) signs(detail).getChildAt(index)).getChildAt(2);
	}

	/** The rows of a task list, each row's texts joined by "|". */
	private static List<String> rows(View page) {
		RefreshListView lv = (RefreshListView) page.findViewById(R.id.lv_ad);
		ListAdapter adapter = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0) {
				rows.add(texts(adapter.getView(i, null, lv)));
			}
		}
		return rows;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (t.length() > 0) {
					sb.append(sb.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** The first view of the type (with the text, when one is given) under root. */
	private static View find(View root, Class<? extends View> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The messages of the app's own toast windows (DialogToast), oldest first. */
	private static List<String> overlays() {
		List<String> messages = new ArrayList<String>();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			View msg = v.findViewById(R.id.msg);
			if (msg instanceof TextView) {
				messages.add(((TextView) msg).getText().toString());
			}
		}
		return messages;
	}
}
