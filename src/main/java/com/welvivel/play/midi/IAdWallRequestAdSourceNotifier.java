/*
 * Callbacks giving a fetched ad list or an error message; AdWall sends "no network" here.
 */
package com.welvivel.play.midi;

import java.util.List;

public abstract interface IAdWallRequestAdSourceNotifier {
	public abstract void onFailedGetAdSource(String error);

	public abstract void onGetAdSource(List list);
}
