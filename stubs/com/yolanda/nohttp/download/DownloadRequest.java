// Stand-in for the NoHttp library's download request (com.yolanda.nohttp.download.DownloadRequest).
package com.yolanda.nohttp.download;

/**
 * One file to download, made by NoHttp.createDownloadRequest and run by a DownloadQueue.
 * Finished is set when the run ends, whether it saved the file, failed or was cancelled.
 */
public class DownloadRequest {

	final String url;
	final String fileFolder;
	final String fileName;
	final boolean isRange;
	final boolean isDeleteOld;

	volatile boolean started;
	volatile boolean finished;
	volatile boolean canceled;

	public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
		this.url = url;
		this.fileFolder = fileFolder;
		this.fileName = fileName;
		this.isRange = isRange;
		this.isDeleteOld = isDeleteOld;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Stops the download at its next read, or before it starts; the listener gets onCancel. */
	public void cancel() {
		canceled = true;
	}
}
