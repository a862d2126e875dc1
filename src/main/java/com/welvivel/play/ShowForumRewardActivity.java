package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.entity.vo.ForumReward;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.play.adpater.ForumRewardAdapter;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.List;

/**
 * Everyone who rewarded a post or a reply (the Forum or ReplyForum extra "forum"), with the amount;
 * the extra "title" heads the list. A row opens the rewarder's profile.
 */
public class ShowForumRewardActivity extends Activity {

	private List<ForumReward> rewards;

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_forum_friend);
		test();
		Object forum = getIntent().getSerializableExtra("forum");
		rewards = forum instanceof Forum ? ((Forum) forum).getRewards() : ((ReplyForum) forum).getRewards();
		((TextView) findViewById(R.id.title_middle)).setText(getIntent().getStringExtra("title"));
		ListView lv = (ListView) findViewById(R.id.lv_forum_friend);
		lv.setAdapter(new ForumRewardAdapter(this, rewards, R.layout.listview_forum_friend));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowForumRewardActivity.this, ShowFriendActivity.class);
				intent.putExtra("friend", rewards.get(position).getCustomer());
				startActivity(intent);
			}
		});
	}
}
