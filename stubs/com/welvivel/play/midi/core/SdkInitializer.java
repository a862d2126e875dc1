/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.core;

import android.content.Context;

import com.welvivel.play.midi.manager.SwitchManager;

/** Its constructor starts turning the SDK on; see SwitchManager.load. */
public class SdkInitializer {

	public SdkInitializer(Context context, String appId, String appKey) {
		SwitchManager.getInstance().load();
	}
}
