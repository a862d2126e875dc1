/*
 * Callbacks giving two fetched lists for sign-in ad sources, or an error message.
 */
package com.welvivel.play.midi;

import java.util.List;

public abstract interface IAdWallRequestAdSourceSigninNotifier {
	public abstract void onFailedGetAdSource(String error);

	public abstract void onGetAdSource(List list1, List list2);
}
