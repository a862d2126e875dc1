/*
 * Defines an abstract toast. Its setters return the IToast, so calls can be chained before show(),
 * and cancel() dismisses it.
 */
package com.welvivel.view.itoast;

import android.view.View;

/**
 * Toaster 抽象接口
 */
public interface IToast {
	public IToast setText(String text);

    public IToast setView(View view);

    public IToast setDuration(long durationMills);

    public IToast setGravity(int gravity, int xOffset, int yOffset);

    public IToast setMargin(float hMargin, float vMargin);

    public void show();

    public void cancel();
}
