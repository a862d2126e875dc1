package com.welvivel.play;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen for opening a store, started from the title of MyStoreActivity.
 */
public class CreateStoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_store);
	}
}
