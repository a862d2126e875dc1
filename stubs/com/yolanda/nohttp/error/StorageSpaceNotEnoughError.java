// Stand-in for the NoHttp library's download error com.yolanda.nohttp.error.StorageSpaceNotEnoughError.
package com.yolanda.nohttp.error;

/**
 * Given to DownloadListener.onDownloadError when the storage has too little room.
 */
public class StorageSpaceNotEnoughError extends Exception {

	public StorageSpaceNotEnoughError(String message) {
		super(message);
	}
}
