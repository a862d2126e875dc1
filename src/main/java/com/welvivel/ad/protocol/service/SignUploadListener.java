/*
 * Receives the response to a sign-data upload, from a background thread.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.SignUploadResp;

public interface SignUploadListener {
	public void signUploadResult(SignUploadResp result);

}
