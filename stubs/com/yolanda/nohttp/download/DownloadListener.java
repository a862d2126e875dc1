// Stand-in for the NoHttp library's download listener (com.yolanda.nohttp.download.DownloadListener).
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/**
 * Told of a download's course on the main looper; what is the number the request was queued with.
 */
public interface DownloadListener {

	/** beforeLength is what an earlier try left, allCount the whole length or 0 when unknown. */
	void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount);

	/** The exception is one of com.yolanda.nohttp.error.*. */
	void onDownloadError(int what, Exception exception);

	/** progress in percent, fileCount the bytes on disk so far. */
	void onProgress(int what, int progress, long fileCount);

	void onFinish(int what, String filePath);

	void onCancel(int what);
}
