/*
 * Ranking menu screen. After setting the layout and tinting the status bar, it binds ten rows.
 * Each row opens its own query activity with an intent that carries no extras.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welvivel.play.util.SystemBarTintManager;

public class TopActivity extends Activity {

	/**
	 * Sets translucent status only on API 19 and above, then tints the status bar with
	 * R.color.red. Unlike in ShowTeacherActivity, this is called after setContentView.
	 */
	@TargetApi(19)
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets only the translucent-status bit and AND with the complement clears only that
		// bit, so other window flags stay unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited attributes must be written back before the window applies them.
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_top);

		test();

		// Each ID must exist in activity_top; a missing ID returns null, and the
		// setOnClickListener call that follows then throws.
		top_point = (RelativeLayout) this.findViewById(R.id.top_point);
		// The resource ID is spelled top_taody_point in the layout, and this lookup has to match
		// it.
		top_today_point = (RelativeLayout) findViewById(R.id.top_taody_point);
		top_total_point = (RelativeLayout) findViewById(R.id.top_total_point);

		send_top = (RelativeLayout) findViewById(R.id.send_top);
		send_today_top = (RelativeLayout) findViewById(R.id.send_today_top);
		send_total_top = (RelativeLayout) findViewById(R.id.send_total_top);

		fetch_top = (RelativeLayout) findViewById(R.id.fetch_top);
		fetch_today_top = (RelativeLayout) findViewById(R.id.fetch_today_top);
		fetch_total_top = (RelativeLayout) findViewById(R.id.fetch_total_top);
		rl_luck=(RelativeLayout) findViewById(R.id.rl_luck);
		
// The same pattern repeats for every row: the click builds an explicit intent for one target
// activity and starts it.
rl_luck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						TopActivity.this,
						QueryLuckActivity.class);
				TopActivity.this.startActivity(intent);
			}
		});

		top_point.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryTopPointActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});

		top_today_point.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryTopTodayPointActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});

		top_total_point.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryTopTotalPointActivity.class);
				TopActivity.this.startActivity(intent);
			}
		});
		
		send_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QuerySendTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
		
		send_today_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QuerySendTodayTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
		send_total_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QuerySendTotalTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
		
		fetch_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryFetchTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
		fetch_today_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryFetchTodayTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
		fetch_total_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TopActivity.this,
						QueryFetchTotalTopActivity.class);
				TopActivity.this.startActivity(intent);
			}

		});
		
	}

	/**
	 * Package-private row fields, assigned only in onCreate and used only to attach the listeners.
	 */
	RelativeLayout top_point, top_today_point, top_total_point;
	RelativeLayout send_top, send_today_top, send_total_top;
	RelativeLayout fetch_top, fetch_today_top, fetch_total_top;
	RelativeLayout rl_luck;

}
