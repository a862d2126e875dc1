// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.TimeoutError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the connection timed out.
 */
public class TimeoutError extends Exception {

	public TimeoutError(String message) {
		super(message);
	}
}
