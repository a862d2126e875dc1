/*
 * Lets the user switch password relay notification on or off and, while it is on, toggle automatic
 * relay. onCreate restores both switches from preferences. Flipping the main switch only sends a
 * request to the play service. The reply arrives in settingRelayNotifyResult, which posts to the
 * UI thread to show a toast, set the switch and the auto-relay row from the returned status, and
 * store that status under "relayNotify". The auto-relay switch never contacts the service and only
 * writes the "auto_relay" preference.
 */
package com.welvivel.play;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SettingRelayNotifyResp;
import com.welvivel.guess.protocol.service.PlayProxyService;
import com.welvivel.guess.protocol.service.SettingRelayNotifyListener;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.view.itoast.IToast;
import com.welvivel.view.itoast.ToastCompat;

public class SettingRelayNotifyActivity extends AdBaseActivity implements SettingRelayNotifyListener {
	
	CheckBox checkBox ;
	CheckBox cb_auto ;
	RelativeLayout rl_setting_auto;
	PlayProxyService playProxyService;
	private TextView show;
	private TextView tv_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_relay_notify);
		PlayApplication app = (PlayApplication) getApplication();
		show = (TextView) findViewById(R.id.tv_relay_notify);
		playProxyService = app.getPlayService();
		checkBox = (CheckBox) findViewById(R.id.cb);
		cb_auto = (CheckBox) findViewById(R.id.cb_auto);
		rl_setting_auto = (RelativeLayout) findViewById(R.id.rl_setting_auto);
		
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("提示：开启自动接力后，您再也不用时刻盯着摇红包了，"
				+ "您可以惬意去做自己想做的事情，系统会自动帮你接力红包。"
				+ "具体接力规则请加入摇红包官方群了解。");
			
		// The flag is stored as a string. A missing value defaults to "0", so a first run starts
		// switched off with the auto-relay row hidden. Any other integer counts as on, and a
		// non-numeric stored value makes parseInt throw.
		if(Integer.parseInt(PreferencesUtils.getStringPreference(this, "relayNotify", "0")) == 0){
			checkBox.setChecked(false);
			show.setText("不接收口令");
			rl_setting_auto.setVisibility(View.GONE);
		}else{
			checkBox.setChecked(true);
			show.setText("接收口令");
			// Defaults to 1, so auto relay shows as checked until the user has unchecked it at
			// least once.
			long autoRelay = PreferencesUtils.getLongPreference(this, "auto_relay", 1);
			if(autoRelay==1){
				cb_auto.setChecked(true);
			}else{
				cb_auto.setChecked(false);
			}

			rl_setting_auto.setVisibility(View.VISIBLE);
		}
		
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Nothing is saved here; the preference is written only when the service replies.
				// When the reply calls setChecked, this listener fires again only if the returned
				// status differs from the box's current state, because CompoundButton notifies
				// only on a real change.
				playProxyService.settingRelayNotify(isChecked?1:0, SettingRelayNotifyActivity.this);
			}
		});
		cb_auto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PreferencesUtils.setLongPreference(SettingRelayNotifyActivity.this, "auto_relay", isChecked?1:0);
			}
		});

	}
	
	@Override
	public void settingRelayNotifyResult(final SettingRelayNotifyResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Status 0 means not receiving, and any other value counts as receiving. For
				// example, status 1 gives the success toast for receiving, checks the box and
				// shows the auto-relay row.
				IToast t = ToastCompat.makeText(SettingRelayNotifyActivity.this, (resp.getStatus()==0?"设置为[不接收口令]成功":"设置为[接收口令]成功"), Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP,0,80);
				t.show();
				checkBox.setChecked(resp.getStatus()==0?false:true);
				if(checkBox.isChecked()){
					rl_setting_auto.setVisibility(View.VISIBLE);
				}else{
					rl_setting_auto.setVisibility(View.GONE);
				}
				// Stored as a decimal string so that the parseInt in onCreate can read it back.
				PreferencesUtils.setStringPreferences(SettingRelayNotifyActivity.this, "relayNotify", ""+resp.getStatus());
			}
		});
	}
}
