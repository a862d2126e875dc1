package com.welvivel.play.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the check code that goes with an app download. The Builder only keeps its context
 * until create, so it may be made before the activity is set up; getCheckcode reads the code typed
 * into the last dialog it created.
 */
public class VerificationCodeDialog extends Dialog {

	public VerificationCodeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String packageName;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private EditText codeView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPackageName(String packageName) {
			this.packageName = packageName;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/** The code typed so far, or "" before create. */
		public String getCheckcode() {
			return codeView == null ? "" : codeView.getText().toString().trim();
		}

		public VerificationCodeDialog create() {
			final VerificationCodeDialog dialog = new VerificationCodeDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad);
			TextView titleView = new TextView(context);
			titleView.setText("请输入验证码");
			titleView.setTextSize(18);
			titleView.setGravity(Gravity.CENTER);
			layout.addView(titleView);
			TextView appView = new TextView(context);
			appView.setText(packageName);
			appView.setGravity(Gravity.CENTER);
			layout.addView(appView);
			codeView = new EditText(context);
			codeView.setInputType(InputType.TYPE_CLASS_TEXT);
			codeView.setHint("验证码");
			layout.addView(codeView);
			LinearLayout buttons = new LinearLayout(context);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final Dialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
