/*
 * Hosts the chat screen: a content frame plus four bottom tabs, each of which swaps a different
 * fragment into fl_content and restyles the tab bar. onCreate inflates the layout, tints the
 * status bar, binds views, then wires the tab listeners and clicks the first tab, so findView must
 * run before init. Each tab click goes through setButton, which disables the chosen tab,
 * re-enables the previous one and calls setNavTitle to switch icons and label colors. Back is
 * intercepted so the activity closes only on a second press within two seconds.
 */
package com.welvivel.play.chat.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.play.OpenIM;
import com.welvivel.play.R;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

public class IMMainActivity extends FragmentActivity {
	
	public static final String SYSTEM_TRIBE_CONVERSATION = "sysTribe";
	public static final String SYSTEM_FRIEND_REQ_CONVERSATION = "sysfrdreq";
	public static final String AD_CONVERSATION = "AD";
	
	private ImageButton mNews;
	private ImageButton mConstact;
	private ImageButton mDeynaimic;
	private ImageButton mSetting;
	private static String TAG = "IMMainActivity";
	private RelativeLayout btn1, btn2, btn3, btn4;
	/** 当前点击的按钮 */
	private View currentButton;
	private TextView bar_nav_red_env;
	private TextView bar_nav_wallet;
	private TextView bar_nav_zone;
	private TextView bar_nav_owner;

	/**
	 * On API 19 and later the status bar is made translucent first; the tint setup with the red
	 * color resource then runs whatever the version.
	 */
	public void test() { 
		// 透明状态栏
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
		// Only the translucent-status bit is set or cleared and the other window flags are kept;
		// nothing changes until the attributes are written back with setAttributes.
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
		// The layout must be inflated before findView, or its lookups find no views.
		setContentView(R.layout.activity_chat_main);
		test();
		
		findView();
		// init needs the views bound by findView, because its final click on the first tab reaches
		// setNavTitle, which touches the tab icons and labels.
		init();
	}
	
	
	private void findView(){
		btn1 = (RelativeLayout) findViewById(R.id.tab_btn_1);
		btn2 = (RelativeLayout) findViewById(R.id.tab_btn_2);
		btn3 = (RelativeLayout) findViewById(R.id.tab_btn_3);
		btn4 = (RelativeLayout) findViewById(R.id.tab_btn_4);

		mNews = (ImageButton) findViewById(R.id.buttom_news);
		mConstact = (ImageButton) findViewById(R.id.buttom_constact);
		mDeynaimic = (ImageButton) findViewById(R.id.buttom_deynaimic);
		mSetting = (ImageButton) findViewById(R.id.buttom_setting);
		bar_nav_red_env = (TextView) findViewById(R.id.tv_bar_red_env);
		bar_nav_wallet = (TextView) findViewById(R.id.tv_bar_wallet);
		bar_nav_zone = (TextView) findViewById(R.id.tv_bar_zone);
		bar_nav_owner = (TextView) findViewById(R.id.tv_bar_owner);

	}
	
	private void init(){
		// All four listeners must be attached before the first tab is clicked at the end of this
		// method, which loads the conversation fragment and styles the bar by default.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// The kit getter is called twice, once for the fragment and once for its tag,
				// which is the fragment class's simple name; every tab commits under the same
				// back-stack name TAG.
				ft.replace(R.id.fl_content, OpenIM.mIMKit.getConversationFragment(), OpenIM.mIMKit.getConversationFragment().getClass().getSimpleName());
				ft.addToBackStack(TAG);
				ft.commit();
				setButton(v);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.fl_content, OpenIM.mIMKit.getContactsFragment(), OpenIM.mIMKit.getContactsFragment().getClass().getSimpleName());
				ft.addToBackStack(TAG);
				ft.commit();
				setButton(v);
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.fl_content, new TribeFragment(), TribeFragment.class.getSimpleName());
				ft.addToBackStack(TAG);
				ft.commit();
				setButton(v);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.fl_content, new MoreFragment(), MoreFragment.class.getSimpleName());
				ft.addToBackStack(TAG);
				ft.commit();
				setButton(v);
			}
		});

		// 默认第一个选中状态
		btn1.performClick();
	}

	/**
	 * 设置当前界面显示
	 * 
	 * @param v
	 */
	private void setButton(View v) {
		// On the first call currentButton is null, so nothing is re-enabled. A disabled view
		// ignores clicks, so tapping the active tab again does not recommit its fragment, and the
		// id check keeps the same view from being re-enabled.
		if (currentButton != null) {
			if (currentButton.getId() != v.getId()) {
				currentButton.setEnabled(true);
			}
		}
		v.setEnabled(false);
		currentButton = v;
		setNavTitle(currentButton.getId());
	}

	public void setNavTitle(int btn_id) {
		// Maps the clicked tab id to the icon that gets its pressed drawable and the label that
		// turns blue; e.g. tab_btn_3 shows the tribe icon pressed and passes bar_nav_zone first to
		// setSelected. Any other id leaves the bar unchanged.
		switch (btn_id) {
		case R.id.tab_btn_1:
			mNews.setBackgroundResource(R.drawable.im_tab_icon_message_pressed);
			mConstact.setBackgroundResource(R.drawable.im_tab_icon_contact_normal);
			mDeynaimic.setBackgroundResource(R.drawable.im_tab_icon_tribe_normal);
			mSetting.setBackgroundResource(R.drawable.im_tab_icon_setting_normal);
			setSelected(bar_nav_red_env, bar_nav_wallet, bar_nav_zone,
					bar_nav_owner);

			break;
		case R.id.tab_btn_2:
			mNews.setBackgroundResource(R.drawable.im_tab_icon_message_normal);
			mConstact.setBackgroundResource(R.drawable.im_tab_icon_contact_pressed);
			mDeynaimic.setBackgroundResource(R.drawable.im_tab_icon_tribe_normal);
			mSetting.setBackgroundResource(R.drawable.im_tab_icon_setting_normal);
			setSelected(bar_nav_wallet, bar_nav_red_env, bar_nav_zone,
					bar_nav_owner);

			break;
		case R.id.tab_btn_3:
			mNews.setBackgroundResource(R.drawable.im_tab_icon_message_normal);
			mConstact.setBackgroundResource(R.drawable.im_tab_icon_contact_normal);
			mDeynaimic.setBackgroundResource(R.drawable.im_tab_icon_tribe_pressed);
			mSetting.setBackgroundResource(R.drawable.im_tab_icon_setting_normal);
			setSelected(bar_nav_zone, bar_nav_red_env, bar_nav_wallet,
					bar_nav_owner);

			break;
		case R.id.tab_btn_4:
			mNews.setBackgroundResource(R.drawable.im_tab_icon_message_normal);
			mConstact.setBackgroundResource(R.drawable.im_tab_icon_contact_normal);
			mDeynaimic.setBackgroundResource(R.drawable.im_tab_icon_tribe_normal);
			mSetting.setBackgroundResource(R.drawable.im_tab_icon_setting_pressed);
			setSelected(bar_nav_owner, bar_nav_red_env, bar_nav_wallet,
					bar_nav_zone);

			break;
		default:
			break;
		}
	}

	/**
	 * The first label gets the blue color list and the other three gray, so callers pass the
	 * selected tab's label first.
	 */
	public void setSelected(TextView v1, TextView v2, TextView v3, TextView v4) {
		Resources resource = getBaseContext().getResources();
		ColorStateList blue = resource.getColorStateList(R.color.blue);
		ColorStateList gray = resource.getColorStateList(R.color.gray);
		v1.setTextColor(blue);
		v2.setTextColor(gray);
		v3.setTextColor(gray);
		v4.setTextColor(gray);

	}

	/**
	 * Time in milliseconds of the last unmatched Back press; 0 means no press is pending.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * 双击返回到首页
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms stores 10000; a second press at 11500 is 1500 ms later,
		// under 2000, so the activity finishes. A second press at 12500 is 2500 ms later and
		// becomes the new first press instead. super.onBackPressed is never called, so Back does
		// not pop the tab back stack.
		long time = System.currentTimeMillis();
		if (lastBackPressTime != 0) {
			if (time - lastBackPressTime < 2000) {
				lastBackPressTime = 0;
				finish();
				return;
			}
		}
		lastBackPressTime = System.currentTimeMillis();
		// The hint toast shows only while the stored preference is 0; storing 1 right after means
		// it appears once until that preference is cleared.
		long flag = PreferencesUtils.getLongPreference(this,
				"double_click_alert", 0);
		if (flag == 0) {
			Toast.makeText(this, "双击返回到摇红包首页", Toast.LENGTH_SHORT).show();
			PreferencesUtils.setLongPreference(this,
					"double_click_alert", 1);
		}

	}

}
