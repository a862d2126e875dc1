package com.welvivel.ad.protocol.entity;

/**
 * An app installed on the phone, as sent with the first page request and returned in the
 * server's black list.
 */
public class AppInfo {

	public String appName;

	public String packageName;
}
