package com.welvivel.play.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal flow of adapter views that shows one at a time. A sideways swipe moves to the next
 * or previous one, and with a time span set it moves on by itself while not touched. Each switch
 * is told to the FlowIndicator. The side buffer is the number of distinct views behind a looping
 * adapter, which the indicator shows.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter mAdapter;
	private int mCurrentIndex = 0;
	private View mCurrentView;
	private int mSideBuffer = 1;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 0;
	private float mDownX;
	private boolean mDragging;
	private final int mTouchSlop;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showView();
		}
	};

	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mCurrentIndex + 1 < mAdapter.getCount()) {
				setSelection(mCurrentIndex + 1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Told each time another view becomes the one shown. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mCurrentIndex = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		showView();
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public void setSelection(int position) {
		mCurrentIndex = position;
		showView();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getSideBuffer() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	/** Moves on to the next view every timeSpan ms; 0 stops it. */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
		removeCallbacks(mAutoFlow);
		if (mTimeSpan > 0) {
			postDelayed(mAutoFlow, mTimeSpan);
		}
	}

	private void showView() {
		removeAllViewsInLayout();
		mCurrentView = null;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			return;
		}
		mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, mAdapter.getCount() - 1));
		mCurrentView = mAdapter.getView(mCurrentIndex, null, this);
		LayoutParams params = mCurrentView.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(mCurrentView, 0, params, true);
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentView, mCurrentIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
			removeCallbacks(mAutoFlow);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			setTimeSpan(mTimeSpan);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			removeCallbacks(mAutoFlow);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mCurrentView != null) {
				mCurrentView.setTranslationX(dx);
			}
			if (mIndicator != null) {
				mIndicator.onScrolled((int) -dx, 0, 0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mCurrentView != null) {
				mCurrentView.setTranslationX(0);
			}
			if (mAdapter != null && Math.abs(dx) > getWidth() / 4) {
				setSelection(dx < 0 ? mCurrentIndex + 1 : mCurrentIndex - 1);
			}
			mDragging = false;
			setTimeSpan(mTimeSpan);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setTimeSpan(mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mAutoFlow);
	}
}
