/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.manager;

import android.content.Context;

public class ContextManager {

	private static final ContextManager INSTANCE = new ContextManager();

	private Context context;

	public static ContextManager getInstance() {
		return INSTANCE;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
