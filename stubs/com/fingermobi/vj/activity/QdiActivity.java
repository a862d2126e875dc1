// Stand-in for the VJ offer wall SDK's wall screen (com.fingermobi.vj.activity.QdiActivity): a
// plain screen that says what it is, with no offers.
package com.fingermobi.vj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QdiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("VJ offer wall");
		setContentView(text);
	}
}
