/*
 * Callback for the install report result, called on a background thread.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.InstallAppResp;

public interface InstallAppListener {
	public void install(InstallAppResp response);

}
