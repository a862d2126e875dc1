package com.welvivel.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-digit payment password pad: a cancel image and title, six boxes that show a dot per digit
 * typed, and a number keypad with a delete key. The sixth digit calls the OnPasswordInputFinish
 * listener, which reads the digits with getStrPassword.
 */
public class PasswordView extends LinearLayout {

	private static final int LENGTH = 6;

	private final StringBuilder password = new StringBuilder();
	private final TextView[] boxes = new TextView[LENGTH];
	private ImageView imgCancel;
	private OnPasswordInputFinish onFinish;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int dp = Math.round(context.getResources().getDisplayMetrics().density);

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		imgCancel = new ImageView(context);
		imgCancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		top.addView(imgCancel, new LayoutParams(40 * dp, 40 * dp));
		TextView title = new TextView(context);
		title.setText("请输入支付密码");
		title.setGravity(Gravity.CENTER);
		top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		top.addView(new View(context), new LayoutParams(40 * dp, 40 * dp));
		addView(top);

		LinearLayout row = new LinearLayout(context);
		row.setPadding(16 * dp, 8 * dp, 16 * dp, 16 * dp);
		for (int i = 0; i < LENGTH; i++) {
			boxes[i] = new TextView(context);
			boxes[i].setGravity(Gravity.CENTER);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(dp, Color.GRAY);
			boxes[i].setBackground(border);
			row.addView(boxes[i], new LayoutParams(0, 44 * dp, 1));
		}
		addView(row);

		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };
		for (int r = 0; r < 4; r++) {
			LinearLayout keyRow = new LinearLayout(context);
			for (int c = 0; c < 3; c++) {
				final String key = keys[r * 3 + c];
				TextView keyView = new TextView(context);
				keyView.setText(key);
				keyView.setGravity(Gravity.CENTER);
				keyView.setTextSize(20);
				if (!key.equals("")) {
					keyView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onKey(key);
						}
					});
				}
				keyRow.addView(keyView, new LayoutParams(0, 52 * dp, 1));
			}
			addView(keyRow);
		}
	}

	private void onKey(String key) {
		if (key.equals("删除")) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (password.length() < LENGTH) {
			password.append(key);
		} else {
			return;
		}
		for (int i = 0; i < LENGTH; i++) {
			boxes[i].setText(i < password.length() ? "●" : "");
		}
		if (key.length() == 1 && password.length() == LENGTH && onFinish != null) {
			onFinish.inputFinish();
		}
	}

	public void setOnFinishInput(OnPasswordInputFinish listener) {
		onFinish = listener;
	}

	public String getStrPassword() {
		return password.toString();
	}

	public ImageView getCancelImageView() {
		return imgCancel;
	}
}
