/*
 * Shows every IM tribe known to the OpenIM kit's tribe service and collects the IDs of chosen
 * tribes. The tribe list is read on the main thread 10 ms after onCreate, turned into row maps and
 * given to the adapter. addTribe, containTribe and removeTribe edit a static ID list that pressing
 * back returns to the caller with result code 9000.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.welvivel.play.util.SelectContactAdapter;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTribeActivity extends Activity{

	SelectContactAdapter adapter;
	PlayApplication app;
	private ListView lv;
	private TextView title;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private int pageNo = 1;
	Handler mHandler = new Handler();
	 /**
	  * Static, so selections are shared by every instance and remain after this screen closes,
	  * until they are removed.
	  */
	 private static ArrayList<String> tribeIds = new ArrayList<String>();

	public void test() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.red);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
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
		setContentView(R.layout.activity_select_contact);
		test();
		title = (TextView) findViewById(R.id.title_middle);
		title.setText("选择穿越群");
		app = (PlayApplication) getApplication();
		lv = (ListView) findViewById(R.id.lv_send_record);
		adapter = new SelectContactAdapter(this, mData,R.layout.select_contact_item);
		lv.setAdapter(adapter);
		// Taken once in onCreate and used by the delayed runnable below.
		final IYWTribeService tribeService = OpenIM.mIMKit.getTribeService();
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				List<YWTribe> tribes = tribeService.getAllTribes();
				for (YWTribe t : tribes) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("icon", t.getTribeIcon());
					map.put("name", t.getTribeName());
					// The ID is stored as a string so it matches the entries kept in tribeIds.
					map.put("tribeId", ""+t.getTribeId());
					mData.add(map);
				}
				adapter.notifyDataSetChanged();
			}
		}, 10);
	}

	
	public void addTribe(String tribeId){
		// Adds without checking, so the same ID can be added twice; removeTribe removes only one
		// copy at a time.
		tribeIds.add(tribeId);
	}
	
	public boolean containTribe(String tribeId){
		return tribeIds.contains(tribeId);
	}
	
	
	public void removeTribe(String tribeId){
		tribeIds.remove(tribeId);
	}
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(SelectTribeActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putStringArrayListExtra("tribeIds", tribeIds);
		// The result is set before super.onBackPressed finishes the activity, because a result set
		// after finishing is not delivered.
		setResult(9000, i);
		super.onBackPressed();
	}

}
