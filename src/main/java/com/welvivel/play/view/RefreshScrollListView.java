package com.welvivel.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RefreshListView laid out at its full height, for use inside a ScrollView. As such a list never
 * scrolls itself, its footer stays shown and a tap on it loads more; hideFooterView re-arms it.
 */
public class RefreshScrollListView extends RefreshListView {

	public RefreshScrollListView(Context context) {
		super(context);
		init();
	}

	public RefreshScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		footerView.setPadding(0, 0, 0, 0);
		footerText.setText("点击加载更多");
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoadingMore) {
					isLoadingMore = true;
					footerText.setText("正在加载...");
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onLoadingMore();
					}
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public void hideFooterView() {
		isLoadingMore = false;
		footerText.setText("点击加载更多");
	}
}
