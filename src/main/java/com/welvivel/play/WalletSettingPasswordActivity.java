/*
 * Collects a six-digit wallet password through six one-character fields, asks for it a second
 * time, and submits it to the play service only when both entries match. Each field's TextWatcher
 * moves focus forward and uses disable to leave only the focused field enabled, while
 * dispatchKeyEvent moves focus back on delete. The shared strings pwd and confirmPwd hold the
 * first and second entries, and an empty pwd means the first pass is still under way. The button
 * sends pwd through app.getPlayService().settingPassword, whose reply arrives in
 * settingPasswordResult, which posts its UI work to mHandler.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SettingPasswordResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SettingPasswordListener;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Passes itself as the SettingPasswordListener to settingPassword, so settingPasswordResult
 * receives the reply to each submit.
 */
public class WalletSettingPasswordActivity extends Activity implements SettingPasswordListener{

	private EditText pwd1;
	private EditText pwd2;
	private EditText pwd3;
	private EditText pwd4;
	private EditText pwd5;
	private EditText pwd6;
	private Button btn_setting_pwd;
	private TextView wallet_pwd_area_alert;
    /**
     * Each holds its field's text from just before the latest edit; dispatchKeyEvent reads
     * before_pwd6 to decide how a delete in the last field behaves.
     */
    private String before_pwd1 = "";
    private String before_pwd2 = "";
    private String before_pwd3 = "";
    private String before_pwd4 = "";
    private String before_pwd5 = "";
    private String before_pwd6 = "";
    /**
     * Empty until the first six digits are captured; the pwd6 watcher uses that emptiness to tell
     * the first pass from the confirmation pass.
     */
    private String pwd = "";
    private String confirmPwd = "";
    /**
     * Built when the activity is constructed on the main thread, so runnables posted here run on
     * the UI thread; it carries the 200 ms field resets and the service callback's UI updates.
     */
    Handler mHandler = new Handler();
    PlayApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_setting_pwd);
		// Order matters: init uses the views and app that findView assigns, so findView must run
		// first.
		test();
		findView();
		init();

	}
	public void test(){
		// FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices keep an opaque status
		// bar and only get the tint.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(
				WalletSettingPasswordActivity.this);

		tintManager.setStatusBarTintEnabled(true);
		// 设置通知栏颜色，如果设置状态栏要全透明则去掉这行代码
		// 设置系统顶部栏
		tintManager.setStatusBarTintResource(R.color.red);
	}

    /**
     * Sets or clears just the translucent-status bit with a mask, leaving every other window flag
     * as it was.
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
    public void findView(){
    	// Must be set before the button listener in init calls app.getPlayService().
    	app=(PlayApplication) getApplication();
    	pwd1=(EditText) findViewById(R.id.et_wallet_pwd_1);
    	pwd2=(EditText) findViewById(R.id.et_wallet_pwd_2);
    	pwd3=(EditText) findViewById(R.id.et_wallet_pwd_3);
    	pwd4=(EditText) findViewById(R.id.et_wallet_pwd_4);
    	pwd5=(EditText) findViewById(R.id.et_wallet_pwd_5);
    	pwd6=(EditText) findViewById(R.id.et_wallet_pwd_6);
    	btn_setting_pwd=(Button) findViewById(R.id.btn_wallet_pwd);
        wallet_pwd_area_alert=(TextView) findViewById(R.id.wallet_pwd_area_alert);
        
        TextView title=(TextView) findViewById(R.id.title_middle);
        title.setText("校验钱包密码");
        wallet_pwd_area_alert.setText("请输入钱包密码");
        // The "title" and "alert" extras replace the default texts only when present and
        // non-empty; a null or "" extra keeps the defaults set above.
        String titleText=getIntent().getStringExtra("title");
        String alertText=getIntent().getStringExtra("alert");
        if(titleText!=null && !titleText.equals("")){
        	title.setText(titleText);
        }
        if(alertText!=null && !alertText.equals("")){
        	wallet_pwd_area_alert.setText(alertText);
        }
    }
    /**
     * Focuses pwd1 at once but shows the keyboard only after 998 ms on the Timer's background
     * thread; the task cancels the timer after its single run, so the timer thread does not
     * linger.
     */
    public void showSoftInput(){
        pwd1.setFocusable(true);
        pwd1.setFocusableInTouchMode(true);
        pwd1.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)pwd1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pwd1, 0);
                timer.cancel();
            }
        }, 998);
        disable(pwd1, pwd2,pwd5,pwd3,pwd4,pwd6);
    }
    
    @SuppressLint("NewApi")
	public void init(){
    	// Stays hidden until the first entry has been captured, so nothing can be submitted during
    	// the first pass.
    	btn_setting_pwd.setVisibility(View.INVISIBLE);
    	// Turning off long-click and selection on every digit field keeps the selection and paste
    	// actions off these fields.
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
    	btn_setting_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
	    		// Disabled before the request so repeated taps cannot send duplicates;
	    		// settingPasswordResult turns it back on only on failure.
	    		btn_setting_pwd.setEnabled(false);
	    		app.getPlayService().settingPassword(pwd,WalletSettingPasswordActivity.this);
			}
		});
    	// Once pwd1 holds text, focus jumps to pwd2 and only pwd2 stays enabled; pwd2 to pwd5
    	// repeat this one step further each. Clearing a field with setText("") also fires
    	// afterTextChanged, but the empty check keeps focus where the reset put it.
    	pwd1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
                before_pwd1 = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!pwd1.getText().toString().equals("")){
	        		pwd2.setFocusable(true);
	        		pwd2.setFocusableInTouchMode(true);
	        		pwd2.requestFocus();
	        		pwd2.requestFocusFromTouch();
	        		disable(pwd2, pwd1,pwd5,pwd3,pwd4,pwd6);
				}
			}
		});
    	pwd2.addTextChangedListener(new TextWatcher() {
            String str;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd2=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!pwd2.getText().toString().equals("")){
	        		pwd3.setFocusable(true);
	           		pwd3.setFocusableInTouchMode(true);
	        		pwd3.requestFocus();
	        		pwd3.requestFocusFromTouch();
	        		disable(pwd3, pwd1,pwd2,pwd5,pwd4,pwd6);
				}
			}
		});
    	pwd3.addTextChangedListener(new TextWatcher() {
            String str;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before_pwd3=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!pwd3.getText().toString().equals("")){
	        		pwd4.setFocusable(true);
	          		pwd4.setFocusableInTouchMode(true);
        			pwd4.requestFocus();
	        		pwd4.requestFocusFromTouch();
        			disable(pwd4,pwd1,pwd2,pwd3,pwd5,pwd6);
				}
			}
		});
    	pwd4.addTextChangedListener(new TextWatcher() {
			String str = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				before_pwd4=s.toString();
			 }
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!pwd4.getText().toString().equals("")){
	        		pwd5.setFocusable(true);
	           		pwd5.setFocusableInTouchMode(true);
	        		pwd5.requestFocus();
	        		pwd5.requestFocusFromTouch();
	        		disable(pwd5, pwd1,pwd2,pwd3,pwd4,pwd6);
				}
			}
		});
    	pwd5.addTextChangedListener(new TextWatcher() {
			String str = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				before_pwd5=s.toString();	
			 }
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!pwd5.getText().toString().equals("")){
					pwd6.setFocusable(true);
				    pwd6.setFocusableInTouchMode(true);
					pwd6.requestFocus();
					pwd6.requestFocusFromTouch();
					disable(pwd6, pwd1,pwd2,pwd3,pwd4,pwd5);
				}
			}
		});
    	pwd6.addTextChangedListener(new TextWatcher() {
			String str = "";		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				before_pwd6=s.toString();	
			 }
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing 1 to 6 with pwd empty makes pwd "123456" and schedules the reset
				// for the second pass. Typing 1 to 6 again makes confirmPwd "123456", which
				// matches, so the button is enabled; typing 1 to 5 and then 0 gives "123450",
				// which triggers the mismatch reset.
				if(!pwd6.getText().toString().equals("")){
					if(pwd.equals("")){
						pwd=pwd1.getText().toString()
								+pwd2.getText().toString()
								+pwd3.getText().toString()
								+pwd4.getText().toString()
								+pwd5.getText().toString()
								+pwd6.getText().toString();
					    // The 200 ms delay lets the sixth digit appear before the fields clear.
					    // The button becomes visible but stays disabled until a matching second
					    // entry enables it.
					    mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								pwd1.setText("");
								pwd2.setText("");
								pwd3.setText("");
								pwd4.setText("");
								pwd5.setText("");
								pwd6.setText("");
								wallet_pwd_area_alert.setText("请再次输入钱包密码");
								btn_setting_pwd.setVisibility(View.VISIBLE);
								btn_setting_pwd.setEnabled(false);
				        		pwd1.setFocusable(true);
				        		pwd1.setFocusableInTouchMode(true);
				        		pwd1.requestFocus();
				        		pwd1.requestFocusFromTouch();
				        		disable(pwd1,pwd5,pwd2,pwd3,pwd4,pwd6);
							}
						}, 200);
					}else{
						confirmPwd=pwd1.getText().toString()
								+pwd2.getText().toString()
								+pwd3.getText().toString()
								+pwd4.getText().toString()
								+pwd5.getText().toString()
								+pwd6.getText().toString();
						// On a mismatch both stored entries are wiped after the delay, so the user
						// restarts from the first entry with the button hidden again.
						if(!confirmPwd.equals(pwd)){
							wallet_pwd_area_alert.setText("两次密码输入不一致,请重新输入密码");
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
						    		btn_setting_pwd.setVisibility(View.INVISIBLE);
						    		btn_setting_pwd.setEnabled(false);
						    		pwd="";
						    		confirmPwd="";
									pwd1.setText("");
									pwd2.setText("");
									pwd3.setText("");
									pwd4.setText("");
									pwd5.setText("");
									pwd6.setText("");
					        		pwd1.setFocusable(true);
					        		pwd1.setFocusableInTouchMode(true);
					        		pwd1.requestFocus();
					        		pwd1.requestFocusFromTouch();
					        		disable(pwd1,pwd5,pwd2,pwd3,pwd4,pwd6);
								}
							}, 200);

						}else{
							// Clears the prompt; pwd still holds the value the button will send.
							wallet_pwd_area_alert.setText("");	
				    		btn_setting_pwd.setEnabled(true);
						}
					}
				}
			}
		});
    }
	/**
	 * On release of DEL while any field but pwd1 has focus, focus moves to the previous field,
	 * that field is cleared and made the only enabled one; the event still goes on to super
	 * afterwards.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// on delete, move focus back to the previous digit and clear it
		if(event.getKeyCode()==KeyEvent.KEYCODE_DEL && event.getAction()==KeyEvent.ACTION_UP && !pwd1.isFocused()){
	    	if(pwd2.isFocused()){
	        	pwd1.setFocusable(true);
	        	pwd1.setFocusableInTouchMode(true);
	        	pwd1.requestFocus();
	        	pwd1.requestFocusFromTouch();
	        	pwd1.setText("");
	        	disable(pwd1, pwd5,pwd2,pwd3,pwd4,pwd6);
	    	}else if(pwd3.isFocused()){
	        	pwd2.setFocusable(true);
	        	pwd2.setFocusableInTouchMode(true);
	        	pwd2.requestFocus();
	        	pwd2.requestFocusFromTouch();
	        	pwd2.setText("");
	        	disable(pwd2, pwd1,pwd5,pwd3 ,pwd4 ,pwd6 );	    		
	    	}else if(pwd4.isFocused()){
	        	pwd3.setFocusable(true);
	        	pwd3.setFocusableInTouchMode(true);
	        	pwd3.requestFocus();
	        	pwd3.requestFocusFromTouch();
	        	pwd3.setText("");
	        	disable(pwd3, pwd1,pwd2,pwd5,pwd4,pwd6);	    		
	    	}else if(pwd5.isFocused()){
	        	pwd4.setFocusable(true);
	        	pwd4.setFocusableInTouchMode(true);
	        	pwd4.requestFocus();
	        	pwd4.requestFocusFromTouch();
	        	pwd4.setText("");
	        	disable(pwd4, pwd1,pwd2,pwd3,pwd5,pwd6);	    		
	    	}else if(pwd6.isFocused()){
	    		// Trace: pwd6 holds "6" and DEL removes it, so before_pwd6 is "6" and pwd6 is
	    		// empty; the else branch keeps focus on pwd6 and resets before_pwd6. The next DEL
	    		// edits nothing, so before_pwd6 stays "" and this branch moves back to pwd5 and
	    		// clears it.
	    		if(before_pwd6.equals("") || !pwd6.getText().toString().equals("")){
		        	pwd5.setFocusable(true);
		        	pwd5.setFocusableInTouchMode(true);
		        	pwd5.requestFocus();
		        	pwd5.requestFocusFromTouch();
		        	pwd5.setText("");
		        	disable(pwd5, pwd1,pwd2,pwd3,pwd4,pwd6);
	    		}else{
					before_pwd6 = "";
				}	    		
	    	}

        }
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Enables only the first argument and disables the other five; the order of those five does
	 * not matter, so callers list them in varying order.
	 */
	public void disable(EditText e1,EditText e2,EditText e3,EditText e4,EditText e5,EditText e6){
		e1.setEnabled(true);
		e2.setEnabled(false);
		e3.setEnabled(false);
		e4.setEnabled(false);
		e5.setEnabled(false);
		e6.setEnabled(false);
	}

	/**
	 * Both outcomes post their UI work to mHandler so it runs on the main thread whichever thread
	 * delivers the reply.
	 */
	@Override
	public void settingPasswordResult(final SettingPasswordResp resp) {
		// Any error code other than the success code shows the server's error description and
		// re-enables the button, so the user can submit the same confirmed password again.
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(WalletSettingPasswordActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					btn_setting_pwd.setEnabled(true);
				}
			});

		}else{
			mHandler.post(new Runnable() {
				public void run() {
					// Stores the login token from the response under "loginToken" before the toast
					// confirms success.
					PreferencesUtils.setStringPreferences(WalletSettingPasswordActivity.this, "loginToken",resp.getLoginToken());
					Toast.makeText(WalletSettingPasswordActivity.this,
							 "密码设置成功", Toast.LENGTH_LONG).show();
				}
			});
			// Called on the callback's own thread right after posting, not inside the runnable, so
			// the activity may start finishing before the posted toast and preference write run.
			finish();
		}
	}
	
	
}
