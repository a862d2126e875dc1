/*
 * Callbacks giving spent points with a currency name, or reporting a spend failure.
 */
package com.welvivel.play.midi;

public abstract interface IAdWallSpendPointsNotifier {
	public abstract void onFailSpendPoints();

	public abstract void onSpendPoints(String currencyName, Integer pointsSpent);
}
