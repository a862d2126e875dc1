/*
 * Callbacks for a file upload; AdService passes this listener straight to HttpClientHandler, which
 * decides when each method fires.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.UploadFileResp;

import org.apache.http.Header;

/**
 * onFailure gets the raw status code, headers and body rather than a parsed response.
 */
public interface UploadFileListener {
	
	/**
	 * 文件上传成功后调用该方法
	 * 
	 * @param uploadResp
	 */
	public void onSuccess(UploadFileResp uploadResp);

	/**
	 * 文件上传失败后调用的方法
	 * 
	 */
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	/**
	 * 进度
	 */
	public void onProgress(long bytesWritten, long totalSize);

	/**
	 * 重试次数
	 */
	public void onRetry(int retryNo);
}
