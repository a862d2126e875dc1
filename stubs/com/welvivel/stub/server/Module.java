// Part of the server stand-in that answers the app's guess server and ad_facade server on 127.0.0.1.
package com.welvivel.stub.server;

/**
 * The calls of one area. Each module is named in {@link PlayServer#MODULES} and needs a public
 * constructor without arguments; a new instance is made for every server started.
 */
public interface Module {

	void register(PlayServer server, Store store);
}
