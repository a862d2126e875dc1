package com.welvivel.play.duobao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView laid out at the full height of its rows, for use inside a pull-to-refresh scroll
 * view, which does the scrolling.
 */
public class DuoBaoGridView extends GridView {

	public DuoBaoGridView(Context context) {
		super(context);
	}

	public DuoBaoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
