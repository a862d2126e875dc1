package com.welvivel.play.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main title bar: a left button (sign in), a centre title, two segment tabs (red envelopes
 * and zone) and a right button (top lists). A disabled tab is the one showing, drawn in red.
 */
public class TitleBarView extends LinearLayout {

	private Button btnLeft;
	private Button btnRight;
	private TextView tvCenter;
	private LinearLayout segment;
	private Button titleLeft;
	private Button titleRight;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		btnLeft = new Button(context);
		btnLeft.setText("签到");
		addView(btnLeft);
		LinearLayout center = new LinearLayout(context);
		center.setGravity(Gravity.CENTER);
		tvCenter = new TextView(context);
		center.addView(tvCenter);
		segment = new LinearLayout(context);
		ColorStateList tabColors = new ColorStateList(
				new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { Color.RED, Color.DKGRAY });
		titleLeft = new Button(context);
		titleLeft.setText("红包");
		titleLeft.setTextColor(tabColors);
		segment.addView(titleLeft);
		titleRight = new Button(context);
		titleRight.setText("圈子");
		titleRight.setTextColor(tabColors);
		segment.addView(titleRight);
		center.addView(segment);
		addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		btnRight = new Button(context);
		btnRight.setText("排行");
		addView(btnRight);
	}

	/**
	 * Sets the visibility (View.VISIBLE, GONE, ...) of the left button, the centre title, the
	 * segment tabs and the right button.
	 */
	public void setCommonTitle(int leftVisibility, int centerVisibility, int segmentVisibility, int rightVisibility) {
		btnLeft.setVisibility(leftVisibility);
		tvCenter.setVisibility(centerVisibility);
		segment.setVisibility(segmentVisibility);
		btnRight.setVisibility(rightVisibility);
	}

	public void setBtnLeftOnclickListener(OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}

	public Button getTitleLeft() {
		return titleLeft;
	}

	public Button getTitleRight() {
		return titleRight;
	}
}
