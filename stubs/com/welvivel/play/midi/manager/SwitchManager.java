/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.manager;

import android.os.Handler;
import android.os.Looper;

import com.welvivel.play.midi.core.SdkStateManager;
import com.welvivel.play.midi.task.TaskQueue;

/**
 * The SDK's on switch. load() turns it on at the next turn of the main looper, and then runs
 * the calls that AdWall queued meanwhile.
 */
public class SwitchManager {

	private static final SwitchManager INSTANCE = new SwitchManager();

	private volatile boolean enabled;

	public static SwitchManager getInstance() {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void load() {
		if (enabled || SdkStateManager.getInstance().isLoading()) {
			return;
		}
		SdkStateManager.getInstance().setLoading(true);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				enabled = true;
				SdkStateManager.getInstance().setLoading(false);
				TaskQueue.getInstance().flush();
			}
		});
	}
}
