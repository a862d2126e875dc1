/*
 * Callbacks for ad-source results given as raw JSON arrays, one or two, or an error message; a
 * JSON counterpart of the List-based notifiers.
 */
package com.welvivel.play.midi;

import org.json.JSONArray;

public abstract interface InnerRequestAdSourceNotifier {
	public abstract void onFailedGetAdSource(String error);

	public abstract void onGetAdSource(JSONArray list);

	public abstract void onGetAdSource(JSONArray list1, JSONArray list2);
}
