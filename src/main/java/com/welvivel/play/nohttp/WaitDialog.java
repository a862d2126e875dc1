/*
 * A modal spinner dialog with no title whose message comes from the wait_dialog_title string;
 * touches outside it do not close it.
 */
package com.welvivel.play.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.welvivel.play.R;

/**
 * <p>Wait dialog.</p>
 *
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(context.getText(R.string.wait_dialog_title));
    }
}
