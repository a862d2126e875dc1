package com.welvivel.play.chat.fragment;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the chat screens.
 */
public class Notification {

	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
