package com.welvivel.play;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.play.forum.fragment.HotForumCategoryFragment;
import com.welvivel.play.forum.fragment.NewForumCategoryFragment;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

/**
 * The posts of one forum category (the ForumCategory extra "category"), in a newest and a hottest
 * tab.
 */
public class ForumCategoryActivity extends FragmentActivity {

	private ForumCategory category;
	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;
	private String[] tags;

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
		setContentView(R.layout.activity_forum_base);
		test();
		category = (ForumCategory) getIntent().getSerializableExtra("category");
		((TextView) findViewById(R.id.title_middle)).setText(category.getName());
		findViewById(R.id.title_right).setVisibility(View.GONE);
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		initView();
	}

	private void initView() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new NewForumCategoryFragment(category));
		fragmentsList.add(new HotForumCategoryFragment(category));
		tags = new String[] { "最新帖", "最热贴" };
		tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(), llTabSwipPager);
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			finish();
		}
	}
}
