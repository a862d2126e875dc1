/*
 * Shows one forum in two swipeable tabs, newest and hottest replies, with a follow button in the
 * title bar. onCreate reads the forum from the intent, builds the tab fragments, and asks the play
 * service whether the forum is followed. That answer arrives in focusStatus, and a tap on the
 * button calls focus, whose answer arrives in focusResult. Both callbacks post to mHandler to show
 * the button only for the unfollowed state, and they hide it on a query error or once the forum is
 * followed.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.FocusForumResp;
import com.welvivel.guess.protocol.entity.QueryFocusResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FocusStatus;
import com.welvivel.guess.protocol.enums.FocusType;
import com.welvivel.guess.protocol.service.FocusForumListener;
import com.welvivel.guess.protocol.service.QueryFocusListener;
import com.welvivel.play.forum.fragment.HotReplyForumFragment;
import com.welvivel.play.forum.fragment.NewReplyForumFragment;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public class HotForumActivity extends FragmentActivity implements FocusForumListener, QueryFocusListener {

	// 创建 关注/取消 主体对象
	private Forum forum;
	private TextView title_middle;
	private TextView title_right;
	private PlayApplication app;
	// 创建 Fragment
	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;
	private String tags[];
	private Handler mHandler=new Handler();
	
	/**
	 * On API 19 and above it makes the status bar translucent, then tints it with R.color.red.
	 */
	public void test(){
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		 }
	     SystemBarTintManager tintManager = new SystemBarTintManager(this);
	     tintManager.setStatusBarTintEnabled(true);
	     tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
	 }
	 @TargetApi(19)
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
		setContentView(R.layout.activity_forum_base);
		test();
		app = (PlayApplication) getApplication();
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_right = (TextView) findViewById(R.id.title_right);
		// Hidden until focusStatus reports whether the forum is already followed.
		title_right.setVisibility(View.GONE);

		// The "forum" extra is required; the title and forum id are read from it at once.
		forum = (Forum) getIntent().getSerializableExtra("forum");
		title_middle.setText(forum.getTitle());
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		// 初始化标签页
		this.initView();
		// 设置监听
		this.setClick();
		// The answer comes back through focusStatus.
		app.getPlayService().queryFocus(FocusType.FOCUS, forum.getForumId(), this);
	}

	public void setClick() {
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The result is handled in focusResult.
				app.getPlayService().focus(FocusType.FOCUS,
						forum.getForumId(), HotForumActivity.this);
			}
		});
	}

	private void initView() {
		// initData must run first, so that fragmentsList and tags exist before setFragmentList.
		this.initData();
		tabSwipPager = new TabSwipPager(getApplicationContext(),
				this.getSupportFragmentManager(), llTabSwipPager);
		// If the pager rejects the fragment list, the activity closes.
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			finish();
		}
	}

	private void initData() {
		// 新鲜帖子
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new NewReplyForumFragment());
		// 热门帖子
		fragmentsList.add(new HotReplyForumFragment());
		// Tags match the fragments by index: the first is for NewReplyForumFragment, the second
		// for HotReplyForumFragment.
		tags = new String[] { "最新评论", "最热评论" };
	}

	/**
	 * Returns the forum read from the intent in onCreate.
	 */
	public Forum getForum() {
		return forum;
	}
	
	/**
	 * The toast is posted through mHandler, so callers may be on any thread, and it is shown near
	 * the top of the screen.
	 */
	public  void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast t = Toast.makeText(HotForumActivity.this,msg,Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP, 0, 20);
				t.show();
			}
		});
	}
	
	@Override
	public void focusResult(final FocusForumResp resp) {
		// An error only shows a toast and leaves the button as it was.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			showMessage(resp.getErrorDescr());
		} else {
			mHandler.post(new Runnable() {
				public void run() {
					// CANCEL shows a clickable follow button, while any other status marks it
					// followed and then hides it, so it ends up GONE.
					if (resp.getFocusStatus().getStatus() == FocusStatus.CANCEL.getStatus()) {
						title_right.setVisibility(View.VISIBLE);
						ColorStateList textColor = getResources().getColorStateList(R.color.whites);
						title_right.setTextColor(textColor);
						title_right.setClickable(true);
						title_right.setText("关注");
					} else {
						title_right.setVisibility(View.VISIBLE);
						title_right.setClickable(false);
						ColorStateList textColor = getResources().getColorStateList(R.color.gray_font);
						title_right.setTextColor(textColor);
						title_right.setText("已关注");
						title_right.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void focusStatus(final QueryFocusResp resp) {
		// If the query fails the button stays hidden, so the user cannot follow from here.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				public void run() {
					title_right.setVisibility(View.GONE);
				}
			});
		} else {
			mHandler.post(new Runnable() {
				public void run() {
					if (resp.getFocusStatus().getStatus() == FocusStatus.CANCEL.getStatus()) {
						title_right.setVisibility(View.VISIBLE);
						ColorStateList textColor = getResources().getColorStateList(R.color.whites);
						title_right.setTextColor(textColor);
						title_right.setClickable(true);
						title_right.setText("关注");
					} else {
						title_right.setVisibility(View.VISIBLE);
						title_right.setClickable(false);
						ColorStateList textColor = getResources().getColorStateList(R.color.backColor);
						title_right.setTextColor(textColor);
						title_right.setText("已关注");
						title_right.setVisibility(View.GONE);
					}
				}
			});
		}
	}
}
