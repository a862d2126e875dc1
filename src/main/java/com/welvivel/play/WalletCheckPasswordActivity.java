/*
 * Collects a six-digit wallet password through six one-character boxes, sends it for checking and
 * reports the outcome to the caller as an activity result. Typing into one box moves focus to the
 * next and, through disable, leaves only that box enabled. The delete key, handled in
 * dispatchKeyEvent, walks focus back one box and clears it. When the sixth box gets text, the six
 * strings are joined and passed with this activity as listener to the play service's
 * checkPassword, whose reply arrives in checkPasswordResult. A successful check finishes with
 * result 0 and an empty Intent, while the back key finishes with result 1.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.CheckWalletPasswordResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.CheckWalletPasswordListener;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

public class WalletCheckPasswordActivity extends Activity implements
		CheckWalletPasswordListener {
	private TextView show_msg_check;

	private EditText pwd1;
	private EditText pwd2;
	private EditText pwd3;
	private EditText pwd4;
	private EditText pwd5;
	private EditText pwd6;

	private String before_pwd1="";
	private String before_pwd2="";
	private String before_pwd3="";
	private String before_pwd4="";
	private String before_pwd5="";
	/**
	 * Holds the sixth box's text as it stood just before its latest edit; the delete handling
	 * reads it to tell whether a delete just emptied that box.
	 */
	private String before_pwd6="";

	private Button btn_setting_pwd;

	private TextView wallet_pwd_area_alert;
	PlayApplication app;
	/**
	 * Joined text of all six boxes, rebuilt each time the sixth box becomes non-empty; boxes
	 * holding 1, 2, 3, 4, 5 and 6 give "123456".
	 */
	private String pwd = "";
	/**
	 * Built together with the activity, so it is bound to the main thread; checkPasswordResult
	 * posts its failure toast here.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_setting_pwd);

		test();

		findView();
		init();

	}

	/**
	 * On API 19 and above, makes the status bar translucent; on every API level, has
	 * SystemBarTintManager enable its tint and colour it with R.color.red.
	 */
	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);

	}

	/**
	 * Flips only the FLAG_TRANSLUCENT_STATUS bit in the window's layout flags, then reapplies the
	 * attributes so the window picks up the change.
	 */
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

	/**
	 * Binds the views and the application object and fills the title and prompt with defaults. The
	 * caller's "title" and "alert" extras replace those defaults only when present and non-empty.
	 */
	public void findView() {

		show_msg_check = (TextView) findViewById(R.id.show_msg_check);
		// The sixth box's watcher reaches the play service through app, so app must be set before
		// any text can be entered.
		app = (PlayApplication) getApplication();
		show_msg_check.setVisibility(View.VISIBLE);
		pwd1 = (EditText) findViewById(R.id.et_wallet_pwd_1);
		pwd2 = (EditText) findViewById(R.id.et_wallet_pwd_2);
		pwd3 = (EditText) findViewById(R.id.et_wallet_pwd_3);
		pwd4 = (EditText) findViewById(R.id.et_wallet_pwd_4);
		pwd5 = (EditText) findViewById(R.id.et_wallet_pwd_5);
		pwd6 = (EditText) findViewById(R.id.et_wallet_pwd_6);
		btn_setting_pwd = (Button) findViewById(R.id.btn_wallet_pwd);
		TextView title = (TextView) findViewById(R.id.title_middle);
		wallet_pwd_area_alert = (TextView) findViewById(R.id.wallet_pwd_area_alert);
		wallet_pwd_area_alert.setText("请输入钱包密码");
		
		title.setText("校验钱包密码");

		String t = getIntent().getStringExtra("title");// 传来的标题数据
		String a = getIntent().getStringExtra("alert");// 傳來的提示文字；
		if (t!=null&&!t.equals("")) {
			title.setText(t);
		}

		if (a!=null&&!a.equals("")) {
			wallet_pwd_area_alert.setText(a);
		}

	}

	/**
	 * Focuses the first box and, about one second later, asks the input method manager to show the
	 * keyboard for it; the timer cancels itself after that single run. Only the first box is left
	 * enabled, so entry has to start there.
	 */
	public void showSoftInput() {
		pwd1.setFocusable(true);
		pwd1.setFocusableInTouchMode(true);
		pwd1.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) pwd1
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pwd1, 0);
				timer.cancel();
			}
		}, 998);

		disable(pwd1, pwd2, pwd5, pwd3, pwd4, pwd6);
	}

	/**
	 * Hides the button and chains the six boxes with one TextWatcher each. The lint suppression
	 * covers setTextIsSelectable, which needs API 11.
	 */
	@SuppressLint("NewApi")
	public void init() {
		btn_setting_pwd.setVisibility(View.GONE);

		// Turning off long click and selection on every box keeps the long-press selection menu
		// from opening on them.
		pwd1.setLongClickable(false);
		pwd1.setTextIsSelectable(false);
		pwd2.setLongClickable(false);
		pwd2.setTextIsSelectable(false);
		pwd3.setLongClickable(false);
		pwd3.setTextIsSelectable(false);
		pwd4.setLongClickable(false);
		pwd4.setTextIsSelectable(false);
		pwd5.setLongClickable(false);
		pwd5.setTextIsSelectable(false);
		pwd6.setLongClickable(false);
		pwd6.setTextIsSelectable(false);
		showSoftInput();
		// The button is hidden above, and its only action is to disable itself.
		btn_setting_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_setting_pwd.setEnabled(false);
			}
		});

		pwd1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd1 = s.toString();

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// This runs for every change, including the setText("") that the delete handling
				// performs. The emptiness check keeps a cleared box from pushing focus forward
				// again.
				if (!pwd1.getText().toString().equals("")) {
					pwd2.setFocusable(true);
					pwd2.setFocusableInTouchMode(true);
					pwd2.requestFocus();
					pwd2.requestFocusFromTouch();
					// The box that now has focus is passed first, so it is the only enabled box
					// and the next keystroke lands there.
					disable(pwd2, pwd1, pwd5, pwd3, pwd4, pwd6);
				}
			}
		});

		pwd2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd2 = s.toString();

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!pwd2.getText().toString().equals("")) {
					pwd3.setFocusable(true);
					pwd3.setFocusableInTouchMode(true);
					pwd3.requestFocus();
					pwd3.requestFocusFromTouch();
					disable(pwd3, pwd1, pwd2, pwd5, pwd4, pwd6);
				}
			}
		});
		pwd3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd3 = s.toString();

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!pwd3.getText().toString().equals("")) {
					pwd4.setFocusable(true);
					pwd4.setFocusableInTouchMode(true);
					pwd4.requestFocus();
					pwd4.requestFocusFromTouch();
					disable(pwd4, pwd1, pwd2, pwd3, pwd5, pwd6);
				}
			}
		});

		pwd4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd4 = s.toString();

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!pwd4.getText().toString().equals("")) {
					pwd5.setFocusable(true);
					pwd5.setFocusableInTouchMode(true);
					pwd5.requestFocus();
					pwd5.requestFocusFromTouch();
					disable(pwd5, pwd1, pwd2, pwd3, pwd4, pwd6);
				}
			}
		});

		pwd5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd5 = s.toString();

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!pwd5.getText().toString().equals("")) {
					pwd6.setFocusable(true);
					pwd6.setFocusableInTouchMode(true);
					pwd6.requestFocus();
					pwd6.requestFocusFromTouch();
					disable(pwd6, pwd1, pwd2, pwd3, pwd4, pwd5);
				}
			}
		});

		pwd6.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd6=s.toString();
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				System.out.println("now "+pwd6.getText().length()+",before "+before_pwd6.length());
				// A new check is sent each time the sixth box turns non-empty. Nothing here clears
				// the boxes afterwards.
				if (!pwd6.getText().toString().equals("")) {
					pwd = pwd1.getText().toString() + pwd2.getText().toString()
							+ pwd3.getText().toString()
							+ pwd4.getText().toString()
							+ pwd5.getText().toString()
							+ pwd6.getText().toString();
					// The reply comes back through checkPasswordResult on this activity.
					app.getPlayService().checkPassword(pwd,
							WalletCheckPasswordActivity.this);
					
				}
			}
		});

	}

	/**
	 * On release of the delete key, moves focus from box n to box n-1, clears box n-1 and leaves
	 * only it enabled. Nothing happens when box 1 has focus. The event is always handed on to
	 * super afterwards, so the focused view still receives the key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {

				if (!pwd1.isFocused()) {
					if (pwd2.isFocused()) {

						// Focus moves before setText(""). The cleared box's watcher ignores empty
						// text, so clearing it does not bounce focus forward.
						pwd1.setFocusable(true);
						pwd1.setFocusableInTouchMode(true);
						pwd1.requestFocus();
						pwd1.requestFocusFromTouch();
						pwd1.setText("");
						disable(pwd1, pwd5, pwd2, pwd3, pwd4, pwd6);
					} else if (pwd3.isFocused()) {
						pwd2.setFocusable(true);
						pwd2.setFocusableInTouchMode(true);
						pwd2.requestFocus();
						pwd2.requestFocusFromTouch();
						pwd2.setText("");
						disable(pwd2, pwd1, pwd5, pwd3, pwd4, pwd6);
					} else if (pwd4.isFocused()) {
						pwd3.setFocusable(true);
						pwd3.setFocusableInTouchMode(true);
						pwd3.requestFocus();
						pwd3.requestFocusFromTouch();
						pwd3.setText("");
						disable(pwd3, pwd1, pwd2, pwd5, pwd4, pwd6);
					} else if (pwd5.isFocused()) {
						pwd4.setFocusable(true);
						pwd4.setFocusableInTouchMode(true);
						pwd4.requestFocus();
						pwd4.requestFocusFromTouch();
						pwd4.setText("");
						disable(pwd4, pwd1, pwd2, pwd3, pwd5, pwd6);
					} else if (pwd6.isFocused()) {
						System.out.println(before_pwd6.length());
						// If the sixth box held text before its last edit and is now empty, this
						// delete only removed the sixth digit, so the record is reset and focus
						// stays put. For example, with box 6 holding "6", a delete records "6" and
						// empties the box, and this branch resets the record; the next delete
						// finds it empty and moves to box 5, clearing it.
						if(!before_pwd6.equals("")&&pwd6.getText().toString().equals("")){
							before_pwd6="";
						}else{
							pwd5.setFocusable(true);
							pwd5.setFocusableInTouchMode(true);
							pwd5.requestFocus();
							pwd5.requestFocusFromTouch();
							pwd5.setText("");
							disable(pwd5, pwd1, pwd2, pwd3, pwd4, pwd6);
						}
						
						

					}
				}
			}

		}

		return super.dispatchKeyEvent(event);

	}

	// 启用第一个输入框，禁用其余五个输入框。
	public void disable(EditText enable, EditText d1, EditText d2, EditText d3,
			EditText d4, EditText d5) {
		// Callers pass the box about to receive focus first; the order of the other five makes no
		// difference.
		enable.setEnabled(true);
		d1.setEnabled(false);
		d2.setEnabled(false);
		d3.setEnabled(false);
		d4.setEnabled(false);
		d5.setEnabled(false);

	}

	/**
	 * Result code 1 marks a cancel. WalletSettingActivity moves on to the new-password screen only
	 * for result 0.
	 */
	@Override
	public void onBackPressed() {
		Log.i("checkpassword", "onBackPressed");
		setResult(1);
		super.onBackPressed();
	}

	/**
	 * Compares the reply's error code with ErrorEnums.SUCCESS. On a match, it returns result 0
	 * with an empty Intent, which satisfies WalletSettingActivity's non-null data check, and
	 * finishes. Otherwise the reply's error description is shown as a long toast.
	 */
	@Override
	public void checkPasswordResult(final CheckWalletPasswordResp resp) {
		if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			setResult(0, new Intent());
			finish();
		} else {
			// Posting through mHandler puts the toast on the main thread, whichever thread
			// delivers the reply.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WalletCheckPasswordActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					

				}
			});

		}
	}

}
