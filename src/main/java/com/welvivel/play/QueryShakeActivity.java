/*
 * Shows the device owner's shake counts, the daily limit and the time of the last or next allowed
 * shake, with a button that goes on to PointWallActivity. onCreate asks the play service for
 * friend info, keyed by a hash of the MAC address, with this activity as the listener. The reply
 * comes back through getFriendInfo, which posts every view change to mHandler. The limit and the
 * wait come from string preferences, with defaults 3 and 30.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.GetFriendInfoResp;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.GetFriendInfoListener;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

/**
 * getFriendInfo changes views only through mHandler, so the listener callback does not have to
 * arrive on the UI thread.
 */
public class QueryShakeActivity extends Activity implements GetFriendInfoListener {

	TextView shake_total_value;

	TextView today_shake_value;

	TextView max_shake_value;

	TextView next_time_label;

	TextView next_time_value;

	private Button btn_do_task;

	private PlayApplication app;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_times);
		this.test();

		shake_total_value = (TextView) this.findViewById(R.id.shake_total_value);
		today_shake_value = (TextView) this.findViewById(R.id.today_shake_value);
		max_shake_value = (TextView) this.findViewById(R.id.max_shake_value);
		next_time_label = (TextView) this.findViewById(R.id.next_time_label);
		next_time_value = (TextView) this.findViewById(R.id.next_time_value);

		btn_do_task = (Button) this.findViewById(R.id.btn_do_task);

		app = (PlayApplication) this.getApplication();

		PhoneInfo device = PhoneInfo.getInstance(this);

		// The key is the decimal text of the MAC string's hashCode, so a device sends the same key
		// on every visit.
		app.getPlayService().getFriendInfo(String.valueOf(device.getMacAddress().hashCode()), this);

		btn_do_task.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(QueryShakeActivity.this, PointWallActivity.class);
				QueryShakeActivity.this.startActivity(i);
				// Finishing means Back from the point wall does not return to this screen.
				QueryShakeActivity.this.finish();
			}
		});

	}

	public void test() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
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
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void getFriendInfo(final GetFriendInfoResp resp) {
		if (!(resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))) {
			mHandler.post(new Runnable() {

				public void run() {
					// A failed lookup shows the server's description in a long toast near the top,
					// 20 px down, and leaves the values as they were.
					Toast t = Toast.makeText(QueryShakeActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 20);
					t.show();
				}
			});
		} else {
			mHandler.post(new Runnable() {

				public void run() {
					Friend f = resp.getFriend();
					// With a null friend in a successful reply, nothing on screen changes.
					if (f != null) {
						shake_total_value.setText(f.getShakeTotal() + " 次");
						today_shake_value.setText(f.getShakeToday() + " 次");
						// Daily shake limit, stored as a string with default 3; it is parsed into
						// an int below and also shown as text.
						String maxTimes = PreferencesUtils.getStringPreference(QueryShakeActivity.this,
								"10019", "3");
						max_shake_value.setText(maxTimes + " 次");

						int max = Integer.parseInt(maxTimes);
						// Once today's count reaches the limit, the label shows when shaking is
						// allowed again; otherwise it shows the last shake time, or blank if there
						// is none.
						if (f.getShakeToday() >= max) {
							// wait time in minutes before the next shake is allowed
							String sleep = PreferencesUtils.getStringPreference(QueryShakeActivity.this,
									"10020", "30");
							// The wait is turned into milliseconds and added to the last shake
							// time. Example: the default 30 gives 30 × 1000 × 60 = 1,800,000 ms,
							// so a last shake at 10:00 allows the next one at 10:30.
							long start = f.getLastShakeTime().getTime() + Long.parseLong(sleep) * 1000 * 60;
							String s = DateUtil.timeToDate(start);
							next_time_label.setText("下一次开摇始时间");
							next_time_value.setText(s);
						} else {
							next_time_label.setText("最后一次摇中时间");
							next_time_value.setText(f.getLastShakeTime() == null ? "" : DateUtil.getTimeDD(f.getLastShakeTime()));
						}
					}
				}
			});
		}
	}
}
