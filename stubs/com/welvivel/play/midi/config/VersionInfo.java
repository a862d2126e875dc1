/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.config;

public class VersionInfo {

	public static String getVersion() {
		return "1.0";
	}
}
