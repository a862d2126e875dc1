package com.welvivel.play.forum;

import static com.welvivel.play.forum.Screens.click;
import static com.welvivel.play.forum.Screens.list;
import static com.welvivel.play.forum.Screens.next;
import static com.welvivel.play.forum.Screens.openForum;
import static com.welvivel.play.forum.Screens.page;
import static com.welvivel.play.forum.Screens.rows;
import static com.welvivel.play.forum.Screens.text;
import static com.welvivel.play.forum.Screens.ticking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.mark.imageloader.PicSelActivity;
import com.welvivel.play.CreateForumActivity;
import com.welvivel.play.FetchRedEnvelopeDetailActivity;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.ForumCategoryActivity;
import com.welvivel.play.ForumFragment;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.QueryForumCategoryActivity;
import com.welvivel.play.QueryKeywordForumActivity;
import com.welvivel.play.R;
import com.welvivel.play.SendGroupRedForumActivity;
import com.welvivel.play.SendGuessRedForumActivity;
import com.welvivel.play.SendRedForumFragment;
import com.welvivel.play.SendStealRedForumActivity;
import com.welvivel.play.WalletCheckPasswordActivity;
import com.welvivel.play.forum.fragment.CategoryForumFragment;
import com.welvivel.play.forum.fragment.HotForumCategoryFragment;
import com.welvivel.play.forum.fragment.HotForumFragment;
import com.welvivel.play.forum.fragment.NewForumCategoryFragment;
import com.welvivel.play.forum.fragment.NewForumFragment;
import com.welvivel.play.view.GuessDialog;
import com.welvivel.stub.server.ForumModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The forum tab: its lists, categories and search; posting; my posts; a red envelope with a post. */
public class ForumTest extends PlayTestBase {

	static final String NEWCOMER = "刚下载这个应用，请多关照";
	static final String WEEKEND = "杭州西湖边上人太多了，有没有推荐的地方";
	static final String GUESS_TIPS = "口令前三位是公开的，最后一位靠运气";
	static final String TOKENS = "每天早上八点发口令红包，大家记得来抢";
	static final String RULES = "禁止发布赌博诈骗等违规内容，违者删帖";

	private String id;

	@Before
	public void signInFirst() {
		id = signIn();
	}

	@Test
	public void listsShowThePostsInTheOrderOfTheirTab() {
		ForumFragment forum = openForum();
		ListView newList = list(forum.getChildFragmentManager(), NewForumFragment.class);
		waitFor(ticking(() -> rows(newList, R.id.send_content).size() == 5));
		assertEquals(Arrays.asList(NEWCOMER, WEEKEND, GUESS_TIPS, TOKENS, RULES), rows(newList, R.id.send_content));

		page(forum.getView(), 1);
		ListView hot = list(forum.getChildFragmentManager(), HotForumFragment.class);
		waitFor(ticking(() -> rows(hot, R.id.send_content).size() == 5));
		// most replies first, then most likes, then newest
		assertEquals(Arrays.asList(TOKENS, WEEKEND, NEWCOMER, GUESS_TIPS, RULES), rows(hot, R.id.send_content));

		page(forum.getView(), 3);
		ListView categories = list(forum.getChildFragmentManager(), CategoryForumFragment.class);
		waitFor(ticking(() -> rows(categories, R.id.content_top).size() == 4));
		assertEquals(Arrays.asList("红包口令", "闲聊灌水", "官方公告", "付费专区"), rows(categories, R.id.content_top));
		click(categories, 1);
		ForumCategoryActivity category = next(forum.getActivity(), ForumCategoryActivity.class);
		assertEquals("闲聊灌水", Screens.text(category.findViewById(android.R.id.content), R.id.title_middle));
		ListView categoryNew = list(category.getSupportFragmentManager(), NewForumCategoryFragment.class);
		waitFor(ticking(() -> rows(categoryNew, R.id.send_content).size() == 2));
		assertEquals(Arrays.asList(NEWCOMER, WEEKEND), rows(categoryNew, R.id.send_content));
		page(category.findViewById(android.R.id.content), 1);
		ListView categoryHot = list(category.getSupportFragmentManager(), HotForumCategoryFragment.class);
		waitFor(ticking(() -> rows(categoryHot, R.id.send_content).size() == 2));
		assertEquals(Arrays.asList(WEEKEND, NEWCOMER), rows(categoryHot, R.id.send_content));
	}

	@Test
	public void searchListsOnlyThePostsWithTheWord() {
		ForumFragment forum = openForum();
		forum.getView().findViewById(R.id.title_forum).performClick();
		forum.getView().findViewById(R.id.rl_search_forum).performClick();
		QueryKeywordForumActivity search = next(forum.getActivity(), QueryKeywordForumActivity.class);
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("口令");
		ListView list = (ListView) search.findViewById(R.id.refresh_view);
		waitFor(ticking(() -> rows(list, R.id.send_content).size() == 2));
		assertEquals(Arrays.asList(TOKENS, GUESS_TIPS), rows(list, R.id.send_content));
	}

	@Test
	public void postWithAPictureComesFirstInTheNewListAndInMyPosts() throws Exception {
		ForumFragment forum = openForum();
		forum.getView().findViewById(R.id.title_forum).performClick();
		forum.getView().findViewById(R.id.rl_create_forum).performClick();
		CreateForumActivity create = next(forum.getActivity(), CreateForumActivity.class);
		// refused before any call: too short a title or text, no category, no picture
		create.findViewById(R.id.btn_create_forum).performClick();
		assertEquals("帖子标题长度小于5", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_forum_name)).setText("周末一起去爬山");
		create.findViewById(R.id.btn_create_forum).performClick();
		assertEquals("帖子内容长度小于10", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_forum_info)).setText("周六早上八点在山脚下集合，带上水和干粮");
		create.findViewById(R.id.btn_create_forum).performClick();
		assertEquals("请选择帖子版块", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.rl_forum_category).performClick();
		IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		QueryForumCategoryActivity categories = Robolectric.buildActivity(QueryForumCategoryActivity.class, pick.intent).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.refresh_view);
		waitFor(ticking(() -> rows(list, R.id.content_top).size() == 4));
		click(list, 1);
		shadowOf(create).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		assertEquals("闲聊灌水 ", text(create, R.id.tv_category));
		create.findViewById(R.id.btn_create_forum).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertEquals(5, ForumModule.list(server.store(), "posts").size());

		pickPicture(create, create.findViewById(R.id.rl_forum_upload_img));
		TableRow preview = (TableRow) ((TableLayout) create.findViewById(R.id.table_upload_img_list)).getChildAt(0);
		assertEquals(1, preview.getChildCount());
		preview.getChildAt(0).performClick();
		assertEquals("1/1", text(next(create, ImagePagerActivity.class), R.id.indicator));
		// a title that is taken: the server refuses, and the screen can be used again
		((EditText) create.findViewById(R.id.et_forum_name)).setText("周末去哪里玩");
		create.findViewById(R.id.btn_create_forum).performClick();
		waitFor(() -> "帖子名称已存在，请重新输入。".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(create.findViewById(R.id.btn_create_forum).isEnabled());
		((EditText) create.findViewById(R.id.et_forum_name)).setText("周末一起去爬山");
		create.findViewById(R.id.btn_create_forum).performClick();
		waitFor(() -> create.isFinishing());
		assertEquals("帖子创建成功", ShadowToast.getTextOfLatestToast());

		Map<String, Object> post = ForumModule.list(server.store(), "posts").get(5);
		assertEquals(id, post.get("customerId"));
		assertEquals(2L, post.get("categoryId"));
		String url = (String) ((List<?>) post.get("imgUrls")).get(0);
		assertTrue(url.startsWith(server.root() + "/files/"));
		assertTrue(new File(server.files(), url.substring(url.lastIndexOf('/') + 1)).length() > 0);

		ListView newList = list(openForum().getChildFragmentManager(), NewForumFragment.class);
		waitFor(ticking(() -> rows(newList, R.id.send_content).size() == 6));
		assertEquals("周六早上八点在山脚下集合，带上水和干粮", rows(newList, R.id.send_content).get(0));
		assertEquals(View.VISIBLE, Screens.row(newList, 0).findViewById(R.id.one_img).getVisibility());
		assertEquals(Arrays.asList("周六早上八点在山脚下集合，带上水和干粮"), Screens.myForum(forum, R.id.rl_my_send_forum));
	}

	/** Picks a picture that the run made, through the picker that the clicked view starts. */
	static void pickPicture(Activity screen, View button) throws Exception {
		File folder = java.nio.file.Files.createTempDirectory("pics").toFile();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
				new File(folder, "photo.png"));
		PicSelActivity.folder = folder;
		button.performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		PicSelActivity picker = Robolectric.buildActivity(PicSelActivity.class, pick.intent).setup().get();
		picker.getListView().setItemChecked(0, true);
		picker.findViewById(android.R.id.button1).performClick();
		shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}


	@Test
	public void redEnvelopesSentWithAPostAreShownOnIt() throws Exception {
		server.store().credit(id, "opening", 5000);
		server.store().customer(id).put("walletPassword", "123456");
		ForumFragment forum = openForum();
		forum.getView().findViewById(R.id.title_right_forum).performClick();
		SendRedForumFragment send = next(forum.getActivity(), SendRedForumFragment.class);
		sendTab(send, 0, "3", "3", "抢红包啦，先到先得");
		waitFor(() -> send.isFinishing());
		assertEquals("红包已包好", ShadowToast.getTextOfLatestToast());
		assertEquals(5000 - 300, server.store().balance(id));
		SendRedForumFragment again = Robolectric.buildActivity(SendRedForumFragment.class).setup().get();
		sendTab(again, 1, "0.5", null, "猜猜最后一位口令");
		waitFor(() -> again.isFinishing());

		ForumFragment shown = openForum();
		ListView newList = list(shown.getChildFragmentManager(), NewForumFragment.class);
		waitFor(ticking(() -> rows(newList, R.id.send_content).size() == 7));
		assertEquals(Arrays.asList("猜猜最后一位口令", "抢红包啦，先到先得"), rows(newList, R.id.send_content).subList(0, 2));
		Map<String, Object> guess = lastRed();
		View guessRow = Screens.row(newList, 0);
		assertEquals(View.VISIBLE, guessRow.findViewById(R.id.red_img).getVisibility());
		guessRow.findViewById(R.id.red_img).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GuessDialog);
		List<Map<String, Object>> posts = ForumModule.list(server.store(), "posts");
		assertEquals(guess.get("orderId"), posts.get(posts.size() - 1).get("redOrderId"));
		assertEquals(guess.get("password"), posts.get(posts.size() - 1).get("token"));
		Screens.row(newList, 1).findViewById(R.id.red_img).performClick();
		Intent fetch = shadowOf(shown.getActivity()).getNextStartedActivity();
		assertEquals(FetchRedEnvelopeDetailActivity.class.getName(), fetch.getComponent().getClassName());
		assertEquals(posts.get(posts.size() - 2).get("redOrderId"), fetch.getStringExtra("orderId"));
	}

	@Test
	public void anEnvelopeWithNoCategoryIsRefusedOnTheScreen() {
		SendRedForumFragment send = Robolectric.buildActivity(SendRedForumFragment.class).setup().get();
		View steal = tab(send, 2);
		((EditText) steal.findViewById(R.id.amount)).setText("3");
		((EditText) steal.findViewById(R.id.red_count)).setText("3");
		shadowOf(send).clearNextStartedActivities();
		steal.findViewById(R.id.btn_into_red).performClick();
		assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(send).getNextStartedActivityForResult()); // no password check, so nothing is sent
	}

	/** Shows the send tab at index (0 common, 1 guess, 2 steal) and gives its view. */
	private static View tab(SendRedForumFragment send, int index) {
		Screens.page(send.getWindow().getDecorView(), index);
		Class<?> type = new Class<?>[] { SendGroupRedForumActivity.class, SendGuessRedForumActivity.class,
				SendStealRedForumActivity.class }[index];
		View tab = null;
		for (android.support.v4.app.Fragment f : send.getSupportFragmentManager().getFragments()) {
			tab = type.isInstance(f) ? f.getView() : tab;
		}
		return tab;
	}

	/** Fills the send tab at index, picks the chat category, passes the password check and sends. */
	private void sendTab(SendRedForumFragment send, int index, String amount, String count, String text) throws Exception {
		View tab = tab(send, index);
		tab.findViewById(R.id.rl_tribe).performClick();
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		QueryForumCategoryActivity categories = Robolectric.buildActivity(QueryForumCategoryActivity.class, pick.intent).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.refresh_view);
		waitFor(ticking(() -> rows(list, R.id.content_top).size() == 4));
		click(list, 1);
		shadowOf(send).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		((EditText) tab.findViewById(R.id.amount)).setText(amount);
		if (count != null) {
			((EditText) tab.findViewById(R.id.red_count)).setText(count);
		}
		((EditText) tab.findViewById(R.id.et_red_remark)).setText(text);
		tab.findViewById(R.id.btn_into_red).performClick();
		IntentForResult check = shadowOf(send).getNextStartedActivityForResult();
		WalletCheckPasswordActivity pwd = Robolectric.buildActivity(WalletCheckPasswordActivity.class, check.intent).setup().get();
		int[] boxes = { R.id.et_wallet_pwd_1, R.id.et_wallet_pwd_2, R.id.et_wallet_pwd_3, R.id.et_wallet_pwd_4,
				R.id.et_wallet_pwd_5, R.id.et_wallet_pwd_6 };
		for (int i = 0; i < 6; i++) {
			((EditText) pwd.findViewById(boxes[i])).setText("" + (i + 1));
		}
		waitFor(() -> pwd.isFinishing());
		shadowOf(send).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> lastRed() {
		List<Map<String, Object>> reds = (List<Map<String, Object>>) server.store().area("red").get("reds");
		return reds.get(reds.size() - 1);
	}
}
