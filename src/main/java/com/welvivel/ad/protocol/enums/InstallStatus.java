package com.welvivel.ad.protocol.enums;

/**
 * How far the user has come with an app task. App.getInstallStatus() holds one of these codes.
 */
public enum InstallStatus {
	UNDOWNLOAD(0), DOWNLOAD(1), INSTALL(2), END(3);

	private int status;

	private InstallStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
