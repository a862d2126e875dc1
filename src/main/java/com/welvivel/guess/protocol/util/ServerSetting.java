package com.welvivel.guess.protocol.util;

/**
 * The one setting that points the server addresses named in the code at another host. When the
 * system property "play.server" is set (for example "http://127.0.0.1:18080"), the code's server
 * host, with or without its port, is replaced by it; otherwise the address stays as the code gives it.
 */
public final class ServerSetting {

	public static final String PROPERTY = "play.server";

	private static final String HOST = "http://203.0.113.10";

	private ServerSetting() {
	}

	public static String url(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || url == null || !url.startsWith(HOST)) {
			return url;
		}
		String rest = url.substring(HOST.length());
		if (rest.startsWith(":")) {
			int slash = rest.indexOf('/');
			rest = slash < 0 ? "" : rest.substring(slash);
		}
		return server + rest;
	}
}
