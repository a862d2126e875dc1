/*
 * Shows a short message through DialogToast.toast on the given activity, from either text or a
 * string resource id.
 */
package com.welvivel.play.nohttp;

import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.view.DialogToast;

public class Snackbar {
	public static void show(AdBaseActivity context, CharSequence string) {
		DialogToast.toast.show(context, string.toString());
	}

	public static void show(AdBaseActivity context, int string) {
		DialogToast.toast.show(context, context.getText(string).toString());
	}
}
