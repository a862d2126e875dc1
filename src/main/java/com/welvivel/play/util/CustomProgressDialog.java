/*
 * A progress dialog with its own layout and theme that shows a fixed message in a centred window.
 * It closes itself as soon as its window loses focus.
 */
package com.welvivel.play.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.welvivel.play.R;

public class CustomProgressDialog extends ProgressDialog {
	private String message = "";

	public CustomProgressDialog(Context context, String strMessage) {
		this(context, R.style.CustomProgressDialog, strMessage);
	}

	public CustomProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		// The message is kept until onCreate, when the layout exists and the text can be set on
		// id_tv_loadingmsg.
		this.message = strMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除提示框标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		// If the layout has no such view, the message is simply not shown.
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
	}

	// 失去焦点时关闭提示框
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (!hasFocus) {
			dismiss();
		}

	}
}
