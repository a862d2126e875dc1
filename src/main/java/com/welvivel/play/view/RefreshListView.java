package com.welvivel.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header and a load-more footer. The header is the list's
 * first row, so item positions are one ahead of the caller's data. Pulling the header fully down
 * and releasing calls onDownPullRefresh; scrolling to the last row calls onLoadingMore. Each stays
 * shown until the caller ends it with hideHeaderView or hideFooterView.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_DOWN = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int headerHeight;
	protected LinearLayout footerView;
	protected TextView footerText;
	private int footerHeight;

	private int state = PULL_DOWN;
	private int downY = -1;
	protected boolean isLoadingMore = false;
	protected OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = newRow(context);
		headerProgress = (ProgressBar) headerView.getChildAt(0);
		headerText = (TextView) headerView.getChildAt(1);
		headerHeight = measureHeight(headerView);
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = newRow(context);
		footerText = (TextView) footerView.getChildAt(1);
		footerText.setText("正在加载...");
		footerHeight = measureHeight(footerView);
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
		showState();
	}

	private static LinearLayout newRow(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context);
		row.addView(progress, new LinearLayout.LayoutParams(pad * 3, pad * 3));
		TextView text = new TextView(context);
		text.setPadding(pad, pad, pad, pad);
		row.addView(text);
		return row;
	}

	private static int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			int diff = ((int) ev.getY() - downY) / 2;
			if (state != REFRESHING && getFirstVisiblePosition() == 0
					&& (diff > 0 || headerView.getPaddingTop() > -headerHeight)) {
				int top = -headerHeight + Math.max(diff, 0);
				headerView.setPadding(0, top, 0, 0);
				int next = top > 0 ? RELEASE : PULL_DOWN;
				if (next != state) {
					state = next;
					showState();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == RELEASE) {
				refersh();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onDownPullRefresh();
				}
			} else if (state == PULL_DOWN) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Shows the header in its refreshing state without calling the listener; the caller starts
	 * the load itself.
	 */
	public void refersh() {
		state = REFRESHING;
		headerView.setPadding(0, 0, 0, 0);
		showState();
	}

	/** Ends a refresh: the header slides back out of sight. */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		state = PULL_DOWN;
		showState();
	}

	/** Ends a load-more: the footer is hidden and the next scroll to the end may load again. */
	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoadingMore = false;
	}

	private void showState() {
		switch (state) {
		case PULL_DOWN:
			headerText.setText("下拉刷新");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case RELEASE:
			headerText.setText("松开刷新");
			headerProgress.setVisibility(View.INVISIBLE);
			break;
		case REFRESHING:
			headerText.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
			break;
		}
	}
}
