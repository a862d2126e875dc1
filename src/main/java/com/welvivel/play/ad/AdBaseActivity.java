package com.welvivel.play.ad;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

/**
 * Base of the ad task screens and of the screens in play/ that extend it: a handler on the main
 * thread, a short toast that may be asked for from any thread, and dp to pixel conversion.
 */
public class AdBaseActivity extends Activity {

	protected Handler mHandler = new Handler();

	/** Shows msg in a short toast, posted through mHandler. */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AdBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public int convertDpToPixel(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
