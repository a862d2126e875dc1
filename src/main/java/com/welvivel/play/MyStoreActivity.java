/*
 * Shows the store screen and opens CreateStoreActivity when the title bar's right-hand text is
 * tapped; findView must run before setClick because setClick uses the view it looks up.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class MyStoreActivity extends Activity {

	private TextView title_right;
	private Handler mHander = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store);
		findView();
		setClick();
	}

	public void findView() {
		title_right = (TextView) findViewById(R.id.title_right);
	}

	public void setClick() {
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MyStoreActivity.this,
						CreateStoreActivity.class);
				startActivity(i);
			}
		});

	}

}
