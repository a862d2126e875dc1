package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welvivel.play.util.SystemBarTintManager;

/**
 * Where a steal red envelope lies (extras orderId, redType, lat, lng and the sender's userId). The
 * fetch button opens the envelope's shares at that point.
 */
public class RedPointMapActivity extends Activity {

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
		setContentView(R.layout.activity_red_point_map);
		test();
		final String orderId = getIntent().getStringExtra("orderId");
		final int redType = getIntent().getIntExtra("redType", 0);
		final String lat = getIntent().getStringExtra("lat");
		final String lng = getIntent().getStringExtra("lng");
		((TextView) findViewById(R.id.title_middle)).setText("红包编号:" + orderId);
		((TextView) findViewById(R.id.tv_red_point)).setText("红包坐标[" + lat + "," + lng + "]");
		Button btn_fetch = (Button) findViewById(R.id.btn_fetch_point);
		btn_fetch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedPointMapActivity.this, FetchRedEnvelopeDetailActivity.class);
				i.putExtra("orderId", orderId);
				i.putExtra("redType", redType + "");
				i.putExtra("lat", lat);
				i.putExtra("lng", lng);
				startActivity(i);
			}
		});
	}
}
