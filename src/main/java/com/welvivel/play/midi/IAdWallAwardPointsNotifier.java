/*
 * Callbacks giving awarded points with a currency name, or reporting an award failure.
 */
package com.welvivel.play.midi;

public abstract interface IAdWallAwardPointsNotifier {
	public abstract void onAwardPoints(String currencyName, Integer pointsCredited);

	public abstract void onFailAwardPoints();
}
