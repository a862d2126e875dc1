// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.NetworkError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the network failed.
 */
public class NetworkError extends Exception {

	public NetworkError(String message) {
		super(message);
	}
}
