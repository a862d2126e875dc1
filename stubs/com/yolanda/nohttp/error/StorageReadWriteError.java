// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.StorageReadWriteError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the file could not be read or written.
 */
public class StorageReadWriteError extends Exception {

	public StorageReadWriteError(String message) {
		super(message);
	}
}
