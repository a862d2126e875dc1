/*
 * Lets the user pick an add-friend setting from a spinner and save it to the server. Spinner rows
 * come from the add_friend_type string array, and the selected row's index is kept in current. The
 * title-bar save control sends that index to the play service, with this activity as the listener.
 * The server's answer arrives in settingAddFriendResult, which shows a toast and closes the screen
 * on success.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SettingAddFriendResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SettingAddFriendListener;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendSettingActivity extends Activity implements
		SettingAddFriendListener {
	/**
	 * Application object, cast in onCreate; it supplies the play service that sends the save
	 * request.
	 */
	PlayApplication app;
	// 数据源
	List<Map<String, Object>> data;
	private Spinner spinner;
	private TextView title_right;
	Handler mHandler = new Handler();
	/**
	 * Index of the selected spinner row, sent as the setting value; it stays 0 until a selection
	 * event arrives.
	 */
	private int current = 0;

	public void test() {
		// On API 19 and later the status bar is made translucent, then the tint manager paints a
		// red color behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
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
			// OR sets the translucent-status bit; the else branch clears it with AND-NOT, leaving
			// every other flag untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The flag change only takes effect once setAttributes applies the params to the window.
		win.setAttributes(winParams);

	}

	@SuppressWarnings({ "deprecation", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		test();
		setContentView(R.layout.activity_add_friend_setting);
		app = (PlayApplication) getApplication();
		data = getData();

		spinner = (Spinner) findViewById(R.id.spinner1);
		title_right = (TextView) findViewById(R.id.title_right);
		// 新建适配器
		String[] from = { "txt" };
		int[] to = { R.id.tv_add_friend_type };
		// Each map's "txt" value is bound to tv_add_friend_type in every spinner row layout.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.spinner_add_friend_type_item, from, to);
		// 配置适配器
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// 选项被改变的时候触发此方法
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The position equals the index in data, which follows the string array
						// order, so the second array entry gives 1.
						AddFriendSettingActivity.this.current = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// 保存操作
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current index; the reply is delivered to settingAddFriendResult on
				// this activity.
				app.getPlayService().settingAddFriend(
						AddFriendSettingActivity.this.current,
						AddFriendSettingActivity.this);
			}
		});
	}

	/**
	 * Wraps each string of the add_friend_type array in a one-entry map under key "txt", the key
	 * the adapter binds; an empty array yields an empty list.
	 */
	public List<Map<String, Object>> getData() {
		// 数据为List结构，集合中的每条数据为Map结构
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] sourceStrArray = getResources().getStringArray(
				R.array.add_friend_type);

		for (String string : sourceStrArray) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", string);
			list.add(map);
		}
		return list;
	}

	@Override
	public void settingAddFriendResult(final SettingAddFriendResp resp) {
		// Any error code other than the success code counts as failure and shows the server's
		// description; the activity stays open so the user can save again.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			// 失败
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AddFriendSettingActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// 成功了
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AddFriendSettingActivity.this, "设置成功",
							Toast.LENGTH_SHORT).show();
					// The screen closes only after the server confirms the save.
					AddFriendSettingActivity.this.finish();
				}
			});
		}
	}
}
