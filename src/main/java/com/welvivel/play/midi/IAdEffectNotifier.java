/*
 * Callbacks giving the result of an ad effect request per ad id: error text or points.
 */
package com.welvivel.play.midi;

public abstract interface IAdEffectNotifier {
	public abstract void onFailAdEffect(String AdID, String error);

	public abstract void onSuccessAdEffect(String AdID, Integer points);
}
