/*
 * Callbacks giving a currency name and point total, or reporting a fetch failure.
 */
package com.welvivel.play.midi;

public abstract interface IAdWallGetPointsNotifier {
	public abstract void onFailReceivePoints();

	public abstract void onReceivePoints(String currencyName, Integer pointTotal);
}
