package com.welvivel.play.view;

/**
 * Callbacks for drag, fling and scale gestures.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Scale by scaleFactor about the point (focusX, focusY).
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
