// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.ServerError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the server answered an error status.
 */
public class ServerError extends Exception {

	public ServerError(String message) {
		super(message);
	}
}
