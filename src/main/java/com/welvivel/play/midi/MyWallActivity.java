/*
 * Title-less host activity that forwards its lifecycle, key and saved-state events to the
 * WallManager singleton and sets no content view itself.
 */
package com.welvivel.play.midi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.welvivel.play.midi.manager.WallManager;

public class MyWallActivity extends Activity {
	/**
	 * Static so that onStart can pass the creation bundle to WallManager; only the most recently
	 * created activity's bundle is kept.
	 */
	static Bundle savedState;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before content is added, so this runs right
		// after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		savedState = savedInstanceState;
	}

	protected void onDestroy() {
		WallManager.getInstance().onActivityDestroy();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// WallManager sees each key first; if it returns true the key is consumed, and the
		// activity's default handling runs only when WallManager declines.
		if (WallManager.getInstance().onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	protected void onRestart() {
		WallManager.getInstance().onActivityRestart();
		super.onRestart();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		WallManager.getInstance().restoreState(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The framework writes its state first, then WallManager adds its entries to the same
		// bundle.
		WallManager.getInstance().saveState(outState);
	}

	protected void onStart() {
		super.onStart();
		WallManager.getInstance().onActivityStart(this, savedState);
	}
}
