package com.welvivel.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivel.view.itoast.IToast;

/**
 * A toast drawn in its own TYPE_TOAST window, for MIUI, where the system toast may be hidden. The
 * window is removed when the duration ends or on cancel.
 */
public class MIUIToast implements IToast {

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;
	private long duration;
	private boolean showing;

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	private MIUIToast(Context context) {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.y = 120;
	}

	/** A toast of text that shows for the given number of seconds. */
	public static MIUIToast makeText(Context context, String text, int seconds) {
		MIUIToast toast = new MIUIToast(context);
		int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad);
		tv.setBackground(bg);
		toast.view = tv;
		toast.setText(text);
		toast.setDuration(seconds * 1000L);
		return toast;
	}

	@Override
	public IToast setText(String text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	@Override
	public IToast setView(View view) {
		this.view = view;
		return this;
	}

	@Override
	public IToast setDuration(long durationMills) {
		this.duration = durationMills;
		return this;
	}

	@Override
	public IToast setGravity(int gravity, int xOffset, int yOffset) {
		params.gravity = gravity;
		params.x = xOffset;
		params.y = yOffset;
		return this;
	}

	@Override
	public IToast setMargin(float hMargin, float vMargin) {
		params.horizontalMargin = hMargin;
		params.verticalMargin = vMargin;
		return this;
	}

	@Override
	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!showing) {
					windowManager.addView(view, params);
					showing = true;
				}
				handler.removeCallbacks(hide);
				handler.postDelayed(hide, duration);
			}
		});
	}

	@Override
	public void cancel() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(hide);
				if (showing) {
					windowManager.removeView(view);
					showing = false;
				}
			}
		});
	}
}
