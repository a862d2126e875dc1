package com.welvivel.play.view;

import android.content.Context;

/**
 * A CustomDialog that shows the text to copy above its message.
 */
public class CopyDialog extends CustomDialog {

	public CopyDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private String copyMessage;
		private String message;

		public Builder(Context context) {
			super(context);
		}

		public Builder setCopyMessage(String copyMessage) {
			this.copyMessage = copyMessage;
			return this;
		}

		@Override
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		@Override
		public CustomDialog create() {
			super.setMessage(copyMessage + "\n\n" + message);
			return super.create();
		}
	}
}
