// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.ArgumentError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the request's arguments are wrong.
 */
public class ArgumentError extends Exception {

	public ArgumentError(String message) {
		super(message);
	}
}
