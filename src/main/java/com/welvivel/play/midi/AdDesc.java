/*
 * Plain mutable holder for one ad's texts, app package details, point values, icon bitmap and
 * image URLs; every field is public and only adId has an accessor.
 */
package com.welvivel.play.midi;

import android.graphics.Bitmap;

import java.util.List;

public class AdDesc {

	public String adId;

	public String title;
	public String text;
	public String description;

	public String appPackageName;
	public String appVersion;

	public String allTaskPoint;
	public String earnStep;

	public String appProvider;
	public String statusMemo;

	public Bitmap icon;
	public String[] appImageUrls;

	public boolean isTask;
	public int status;

	public Integer appSize;
	public Integer points;

	public String appAction;

	/**
	 * Raw, untyped list, so its element type is not checked here.
	 */
	public List items;

	public String getAdId() {
		return adId;
	}

}
