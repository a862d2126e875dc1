package com.welvivel.play;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivel.play.util.SystemBarTintManager;

/**
 * 我的竞猜: two tabs over the user's guess records, the guesses the user made (MyGuessFragment) and
 * the guesses made on the user's envelopes (GuessMyFragment). Opened from GuessActivity's title.
 */
public class MyGuessActivity extends FragmentActivity {
	private TextView tv_my_guess;
	private TextView tv_guess_my;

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
		setContentView(R.layout.activity_my_guess);
		test();
		tv_my_guess = (TextView) findViewById(R.id.tv_my_guess);
		tv_guess_my = (TextView) findViewById(R.id.tv_guess_my);
		tv_my_guess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new MyGuessFragment(), tv_my_guess, tv_guess_my);
			}
		});
		tv_guess_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new GuessMyFragment(), tv_guess_my, tv_my_guess);
			}
		});
		if (savedInstanceState == null) {
			show(new MyGuessFragment(), tv_my_guess, tv_guess_my);
		}
	}

	/** Puts the tab's fragment in place and marks its title. */
	private void show(Fragment fragment, TextView selected, TextView other) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_guess_record, fragment).commit();
		selected.getPaint().setFakeBoldText(true);
		other.getPaint().setFakeBoldText(false);
		selected.invalidate();
		other.invalidate();
	}
}
