/*
 * Callbacks fired when apps are shown and when they are dismissed.
 */
package com.welvivel.play.midi;

public abstract interface IAdWallShowAppsNotifier {
	public abstract void onDismissApps();

	public abstract void onShowApps();
}
