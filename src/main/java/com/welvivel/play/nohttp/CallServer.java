package com.welvivel.play.nohttp;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;

/**
 * Holds the app's one NoHttp download queue, made on first use.
 */
public class CallServer {

	private static DownloadQueue downloadQueue;

	public static synchronized DownloadQueue getDownloadInstance() {
		if (downloadQueue == null) {
			downloadQueue = NoHttp.newDownloadQueue();
		}
		return downloadQueue;
	}
}
