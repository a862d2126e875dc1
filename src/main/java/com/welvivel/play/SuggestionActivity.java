/*
 * Calls only the superclass onCreate and sets no content view, so the window it opens stays empty.
 */
package com.welvivel.play;

import android.app.Activity;
import android.os.Bundle;

public class SuggestionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
