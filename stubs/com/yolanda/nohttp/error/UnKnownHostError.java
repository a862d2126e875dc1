// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.UnKnownHostError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the host name could not be resolved.
 */
public class UnKnownHostError extends Exception {

	public UnKnownHostError(String message) {
		super(message);
	}
}
