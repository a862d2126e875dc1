package com.welvivel.view.itoast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welvivel.play.view.MIUIToast;

/**
 * Makes an IToast: on MIUI a MIUIToast, elsewhere the system Toast behind the same interface.
 */
public class ToastCompat {

	/** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public static IToast makeText(Context context, String text, int duration) {
		if (OSJudgementUtil.isMIUI()) {
			return MIUIToast.makeText(context, text, 0).setDuration(duration == Toast.LENGTH_LONG ? 3500 : 2000);
		}
		return new SystemToast(Toast.makeText(context, text, duration));
	}

	private static class SystemToast implements IToast {
		private final Toast toast;

		SystemToast(Toast toast) {
			this.toast = toast;
		}

		@Override
		public IToast setText(String text) {
			toast.setText(text);
			return this;
		}

		@Override
		public IToast setView(View view) {
			toast.setView(view);
			return this;
		}

		/** The system toast knows only its two lengths; more than 2 seconds is the long one. */
		@Override
		public IToast setDuration(long durationMills) {
			toast.setDuration(durationMills > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			return this;
		}

		@Override
		public IToast setGravity(int gravity, int xOffset, int yOffset) {
			toast.setGravity(gravity, xOffset, yOffset);
			return this;
		}

		@Override
		public IToast setMargin(float hMargin, float vMargin) {
			toast.setMargin(hMargin, vMargin);
			return this;
		}

		@Override
		public void show() {
			toast.show();
		}

		@Override
		public void cancel() {
			toast.cancel();
		}
	}
}
