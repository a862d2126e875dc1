// Stand-in for the DevInit offer wall SDK (com.qianghong.DevInit). An ad stand-in: there is no
// wall to show, so the call only logs.
package com.qianghong;

import android.content.Context;
import android.util.Log;

public class DevInit {

	public static void showOffers(Context context) {
		Log.d("DevInit", "offer wall requested");
	}
}
