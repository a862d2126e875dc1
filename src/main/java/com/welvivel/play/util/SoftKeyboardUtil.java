package com.welvivel.play.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening or closing.
 */
public class SoftKeyboardUtil {

	/**
	 * On each layout, compares the window's visible height with the root view's height. A gap of
	 * more than a quarter of the root is taken as the keyboard; the listener hears of each change,
	 * with the keyboard's height (0 when closed).
	 */
	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			int previousHeight = -1;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int rootHeight = decorView.getRootView().getHeight();
				int keyboardHeight = rootHeight - rect.bottom;
				boolean visible = keyboardHeight > rootHeight / 4;
				if (!visible) {
					keyboardHeight = 0;
				}
				if (keyboardHeight != previousHeight) {
					previousHeight = keyboardHeight;
					listener.onSoftKeyBoardChange(keyboardHeight, visible);
				}
			}
		});
	}
}
