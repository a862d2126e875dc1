/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.core;

/** Whether the SDK is being turned on right now. */
public class SdkStateManager {

	private static final SdkStateManager INSTANCE = new SdkStateManager();

	private volatile boolean loading;

	public static SdkStateManager getInstance() {
		return INSTANCE;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
