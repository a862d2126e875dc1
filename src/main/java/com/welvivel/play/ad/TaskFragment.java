package com.welvivel.play.ad;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivel.play.R;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

/**
 * A FragmentActivity, opened from the point wall, that shows the task lists in a swipe pager: the
 * app tasks, the common tasks and the ads.
 */
public class TaskFragment extends FragmentActivity {

	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment> fragmentsList;
	private String[] tags;
	private TextView title_middle, title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_fragment);
		test();
		findView();
		initView();
	}

	public void findView() {
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		title_right = (TextView) findViewById(R.id.title_right);
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_right.setVisibility(View.GONE);
	}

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

	private void initView() {
		initData();
		tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(), llTabSwipPager);
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			finish();
		}
	}

	private void initData() {
		title_middle.setText("赚取积分");

		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new AppListActivity());
		fragmentsList.add(new CommonTaskActivity());
		fragmentsList.add(new AdListActivity());

		tags = new String[] { "应用任务", "常规任务", "广告任务" };
	}
}
