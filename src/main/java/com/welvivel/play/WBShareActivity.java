package com.welvivel.play;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The Weibo share screen: it shows the title, summary and link that SignDialog hands it.
 */
public class WBShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("shareTitle") + "\n" + getIntent().getStringExtra("shareSummary") + "\n"
				+ getIntent().getStringExtra("shareUrl"));
		setContentView(text);
	}
}
