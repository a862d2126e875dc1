/*
 * Single callback giving the points a user earned for an ad id.
 */
package com.welvivel.play.midi;

public abstract interface IAdWallEarnPointsNotifier {
	public abstract void onEarnPoints(String user, String AdID, Integer earnPoints);
}
