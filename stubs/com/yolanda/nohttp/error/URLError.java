// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.URLError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the URL is malformed.
 */
public class URLError extends Exception {

	public URLError(String message) {
		super(message);
	}
}
