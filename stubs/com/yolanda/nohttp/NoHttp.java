// Stand-in for the NoHttp library's entry point (com.yolanda.nohttp.NoHttp): downloads only,
// over java.net.HttpURLConnection.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class NoHttp {

	/** Nothing needs setting up for downloads. */
	public static void initialize(Context appContext) {
	}

	/**
	 * A request to save url as fileFolder/filename. isRange resumes a part left by an earlier
	 * try; isDeleteOld downloads again over a finished file instead of answering it at once.
	 */
	public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
			boolean isRange, boolean isDeleteOld) {
		return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
	}

	/** A queue that runs its downloads one after another on a background thread. */
	public static DownloadQueue newDownloadQueue() {
		return new DownloadQueue();
	}
}
