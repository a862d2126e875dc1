package com.welvivel.play.forum;

import static com.welvivel.play.forum.ForumTest.TOKENS;
import static com.welvivel.play.forum.Screens.click;
import static com.welvivel.play.forum.Screens.list;
import static com.welvivel.play.forum.Screens.next;
import static com.welvivel.play.forum.Screens.openForum;
import static com.welvivel.play.forum.Screens.rows;
import static com.welvivel.play.forum.Screens.text;
import static com.welvivel.play.forum.Screens.ticking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.play.AgainReplyForumActivity;
import com.welvivel.play.ForumDetailActivity;
import com.welvivel.play.ForumFragment;
import com.welvivel.play.HotForumActivity;
import com.welvivel.play.PlayTestBase;
import com.welvivel.play.R;
import com.welvivel.play.ShowForumRewardActivity;
import com.welvivel.play.forum.fragment.FocusForumFragment;
import com.welvivel.play.forum.fragment.HotForumFragment;
import com.welvivel.play.forum.fragment.HotReplyForumFragment;
import com.welvivel.play.forum.fragment.NewReplyForumFragment;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.stub.server.ForumModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Reading a post, replying, replying to a reply, following and auditing; liking and rewarding. */
public class ForumReplyTest extends PlayTestBase {

	private String id;
	private ForumFragment forum;

	@Before
	public void signInAndOpenTheForum() {
		id = signIn();
		forum = openForum();
	}

	@Test
	public void replyWithAPictureAndAReplyToItAreListed() throws Exception {
		HotForumActivity post = openHot(0);
		ListView replies = list(post.getSupportFragmentManager(), NewReplyForumFragment.class);
		waitFor(ticking(() -> rows(replies, R.id.send_content).size() == 4));
		assertEquals(Arrays.asList(TOKENS, "抢到了两块钱", "明天几点发？", "口令收到了，谢谢"), rows(replies, R.id.send_content));
		Screens.page(post.getWindow().getDecorView(), 1);
		ListView hotReplies = list(post.getSupportFragmentManager(), HotReplyForumFragment.class);
		waitFor(ticking(() -> rows(hotReplies, R.id.send_content).size() == 4));
		// most liked first, then most floor replies
		assertEquals(Arrays.asList(TOKENS, "口令收到了，谢谢", "明天几点发？", "抢到了两块钱"), rows(hotReplies, R.id.send_content));
		Screens.page(post.getWindow().getDecorView(), 0);

		post.findViewById(R.id.btn_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.reply_content)).setText("我也抢到了一块");
		ForumTest.pickPicture(post, dialog.findViewById(R.id.rl_forum_upload_img));
		dialog.findViewById(R.id.reply_btn_ok).performClick();
		waitFor(ticking(() -> rows(replies, R.id.send_content).size() == 5));
		assertEquals("我也抢到了一块", rows(replies, R.id.send_content).get(1));
		assertEquals(View.VISIBLE, Screens.row(replies, 1).findViewById(R.id.one_img).getVisibility());
		Map<String, Object> reply = ForumModule.list(server.store(), "replies").get(4);
		assertEquals(id, reply.get("customerId"));
		assertEquals(1, ((List<?>) reply.get("imgUrls")).size());
		// a pull-down on the hot tab, loaded before the reply, reloads page 1 with it
		Screens.fragment(post.getSupportFragmentManager(), HotReplyForumFragment.class).onDownPullRefresh();
		waitFor(ticking(() -> rows(hotReplies, R.id.send_content).contains("我也抢到了一块")));
		assertEquals(5, rows(hotReplies, R.id.send_content).size());

		click(replies, 1);
		AgainReplyForumActivity floor = next(post, AgainReplyForumActivity.class);
		((EditText) floor.findViewById(R.id.et_reply_content)).setText("运气不错");
		floor.findViewById(R.id.btn_reply).performClick();
		ListView floorList = (ListView) floor.findViewById(R.id.refresh_view);
		waitFor(ticking(() -> rows(floorList, R.id.send_content).size() == 2));
		assertEquals(Arrays.asList("我也抢到了一块", "运气不错"), rows(floorList, R.id.send_content));

		// my replies and my floor replies
		for (int row : new int[] { R.id.rl_my_reply_forum, R.id.rl_my_reply_floor_forum }) {
			assertEquals(Arrays.asList(TOKENS), Screens.myForum(forum, row));
		}
	}

	@Test
	public void aRefusedReplyOnTheHotTabLeavesSendOn() {
		HotForumActivity post = openHot(0);
		Screens.page(post.getWindow().getDecorView(), 1);
		View hot = Screens.fragment(post.getSupportFragmentManager(), HotReplyForumFragment.class).getView();
		synchronized (server.store()) { // the post is gone by the time the reply is sent
			ForumModule.list(server.store(), "posts").removeIf(p -> TOKENS.equals(p.get("info")));
		}
		hot.findViewById(R.id.btn_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.reply_content)).setText("我也抢到了一块");
		dialog.findViewById(R.id.reply_btn_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(ticking(() -> !progress.isShowing()));
		assertTrue(dialog.findViewById(R.id.reply_btn_ok).isEnabled());
	}

	@Test
	public void followingAndAuditingChangeTheDetailAndTheFocusList() {
		ForumDetailActivity detail = openDetail(0);
		assertEquals("正常", text(detail, R.id.friend_info_status_value));
		waitFor(() -> text(detail, R.id.btn_focus).equals("关注此贴"));
		detail.findViewById(R.id.btn_focus).performClick();
		waitFor(() -> text(detail, R.id.btn_focus).equals("取消关注"));
		Screens.page(forum.getView(), 2);
		ListView focus = list(forum.getChildFragmentManager(), FocusForumFragment.class);
		waitFor(ticking(() -> rows(focus, R.id.send_content).size() == 1));
		assertEquals(TOKENS, rows(focus, R.id.send_content).get(0));

		// an auditor passes the post that waits for audit
		PreferencesUtils.setStringPreferences(app, "Auth", "2");
		ForumDetailActivity waiting = openDetail(3);
		assertEquals("待审核", text(waiting, R.id.friend_info_status_value));
		assertEquals(View.GONE, waiting.findViewById(R.id.btn_focus).getVisibility());
		waiting.findViewById(R.id.btn_audit_pass).performClick();
		waitFor(() -> waiting.isFinishing());
		forum = openForum();
		ForumDetailActivity passed = openDetail(3);
		assertEquals("正常", text(passed, R.id.friend_info_status_value));
		assertEquals(View.VISIBLE, passed.findViewById(R.id.btn_audit_del).getVisibility());
	}

	@Test
	public void aLikeCountsOnceAndARewardMovesTheAmount() {
		server.store().credit(id, "opening", 1000);
		ListView hot = list(forum.getChildFragmentManager(), HotForumFragment.class);
		waitFor(ticking(() -> rows(hot, R.id.send_content).size() == 5));
		assertEquals("其他1人点了赞", text(Screens.row(hot, 0), R.id.like_count));
		int[] answers = { 0 };
		hot.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answers[0]++;
			}
		});
		Screens.row(hot, 0).findViewById(R.id.ll_like).performClick();
		waitFor(() -> answers[0] == 1);
		Screens.row(hot, 0).findViewById(R.id.ll_like).performClick();
		waitFor(() -> answers[0] == 2);
		assertEquals("你和其他1人点了赞", text(Screens.row(hot, 0), R.id.like_count));
		assertEquals(Arrays.asList("1002", id), ForumModule.list(server.store(), "posts").get(0).get("likers"));

		Screens.row(hot, 1).findViewById(R.id.ll_reward).performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		reward.findViewById(R.id.change_button).performClick();
		reward.findViewById(R.id.btn_reward).performClick();
		assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
		((EditText) reward.findViewById(R.id.et_amount)).setText("20");
		reward.findViewById(R.id.btn_reward).performClick();
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reward.findViewById(R.id.btn_reward).isEnabled());
		assertEquals(1000, server.store().balance(id));
		((EditText) reward.findViewById(R.id.et_amount)).setText("1.5");
		reward.findViewById(R.id.btn_reward).performClick();
		waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()) && answers[0] == 3);
		assertEquals(850, server.store().balance(id));
		assertEquals(5600 + 150, server.store().balance("1002"));
		assertEquals(150L, ForumModule.list(server.store(), "rewards").get(0).get("amount"));
		assertEquals("你打赏了", text(Screens.row(hot, 1), R.id.reward_count));
		Screens.row(hot, 1).findViewById(R.id.ll_reward).performClick();
		waitFor(() -> "不能重复打赏".equals(ShadowToast.getTextOfLatestToast()));

		// the list of rewarders, opened as the post's adapter opens it
		click(hot, 1);
		Forum post = (Forum) shadowOf(forum.getActivity()).getNextStartedActivity().getSerializableExtra("forum");
		Intent show = new Intent(app, ShowForumRewardActivity.class).putExtra("forum", post).putExtra("title", "1个打赏用户")
				.putExtra("type", 1);
		ListView rewarders = (ListView) Robolectric.buildActivity(ShowForumRewardActivity.class, show).setup().get()
				.findViewById(R.id.lv_forum_friend);
		assertEquals(Arrays.asList(server.store().customer(id).get("nickName") + " 打赏1.50元"),
				rows(rewarders, R.id.friend_nickname));
	}

	/** The post at row i of the hot list (read: the post of the replies tab), opened. */
	private HotForumActivity openHot(int i) {
		ListView hot = list(forum.getChildFragmentManager(), HotForumFragment.class);
		waitFor(ticking(() -> rows(hot, R.id.send_content).size() == 5));
		click(hot, i);
		return next(forum.getActivity(), HotForumActivity.class);
	}

	/** The detail screen of the post at row i of the hot list. */
	private ForumDetailActivity openDetail(int i) {
		HotForumActivity post = openHot(i);
		list(post.getSupportFragmentManager(), NewReplyForumFragment.class);
		post.findViewById(R.id.forum_info).performClick();
		return next(post, ForumDetailActivity.class);
	}
}
