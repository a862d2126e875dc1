/*
 * Receives the sign-in response for one package, off the main thread.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.SignAppResp;

public interface SignAppListener {
	public void signResult(SignAppResp result);

}
