package com.welvivel.play.duobao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView laid out at the full height of its items, for use inside a pull-to-refresh scroll
 * view, which does the scrolling.
 */
public class DuoBaoListView extends ListView {

	public DuoBaoListView(Context context) {
		super(context);
	}

	public DuoBaoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
