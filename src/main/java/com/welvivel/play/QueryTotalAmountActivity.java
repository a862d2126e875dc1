/*
 * Sets activity_query_total_record as its content view and has no other behaviour.
 */
package com.welvivel.play;

import android.app.Activity;
import android.os.Bundle;

public class QueryTotalAmountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_total_record);
	}
}
