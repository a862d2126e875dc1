package com.welvivel.play.view;

import android.view.MotionEvent;

/**
 * Proxy interface for scale gesture detectors.
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    /**
     * True while a scale gesture is in progress.
     */
    boolean isScaling();

    /**
     * Listener that receives the drag, fling and scale callbacks.
     */
    void setOnGestureListener(OnGestureListener onGestureListener);
}
