/*
 * Mutable holder for one sign-in entry's id, texts, points and icon bitmap.
 */
package com.welvivel.play.midi;

import android.graphics.Bitmap;

public class AppSignInCell {
	public String adId;
	public String text;
	public String title;
	public Integer points;
	public Bitmap icon;

	public final String getAdId() {
		return adId;
	}
}
