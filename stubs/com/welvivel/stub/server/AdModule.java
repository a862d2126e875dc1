// Part of the server stand-in: the ad_facade ad-task server's calls (/ad_facade/app/<name>.htm).
package com.welvivel.stub.server;

import java.util.Map;

/**
 * The ad-task calls, registered as "ad/<name>". The request names the customer by "userId" (the id
 * the app gives AdService.setUserId). A customer's points are kept in its field "point".
 */
public class AdModule implements Module {

	@Override
	public void register(PlayServer server, Store store) {
		server.on("ad/queryPoint", req -> {
			synchronized (store) {
				Map<String, Object> customer = store.customer(CustomerModule.text(req, "userId"));
				Object point = customer == null ? null : customer.get("point");
				return PlayServer.ok("point", point == null ? 0L : point);
			}
		});
	}
}
