// Part of the server stand-in: the guess server's customer calls made at start and sign-in.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * updateCustomer registers a customer on first sign-in (or updates the one with that openId),
 * getCustomer gives one customer, updateParams the server parameters as a map under their numeric
 * keys.
 * A customer's fields carry the names of the Customer value class: id, openId, nickName, headImg,
 * gender, province, city, phoneMode, phoneOsVer, imei, macAddress, signInfo.
 */
public class CustomerModule implements Module {

	@Override
	public void register(PlayServer server, Store store) {
		server.on("updateCustomer", req -> {
			synchronized (store) {
				Map<String, Object> customer = store.customerByOpenId(text(req, "openId"));
				if (customer == null) {
					customer = store.customer(text(req, "id"));
				}
				if (customer == null) {
					customer = store.addCustomer(new LinkedHashMap<String, Object>());
				}
				copy(req, "openId", customer, "openId");
				copy(req, req.containsKey("nickname") ? "nickname" : "nickName", customer, "nickName");
				copy(req, "headImg", customer, "headImg");
				copy(req, req.containsKey("sex") ? "sex" : "gender", customer, "gender");
				for (String field : new String[] { "province", "city", "phoneMode", "phoneOsVer", "imei", "macAddress" }) {
					copy(req, field, customer, field);
				}
				return PlayServer.ok("id", customer.get("id"), "nickName", customer.get("nickName"), "headImg",
						customer.get("headImg"), "auth", number(customer.get("auth")), "memberLevel",
						number(customer.get("memberLevel")), "invitCode", customer.get("invitCode"), "fillCode",
						customer.get("fillCode"), "relayNotify", number(customer.get("relayNotify")));
			}
		});
		server.on("getCustomer", req -> {
			String id = text(req, "customerId");
			if (id == null) {
				id = text(req, req.containsKey("userId") ? "userId" : "id");
			}
			synchronized (store) {
				Map<String, Object> customer = store.customer(id);
				if (customer == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				return PlayServer.ok("customer", new LinkedHashMap<String, Object>(customer));
			}
		});
		server.on("updateParams", req -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> seed = (Map<String, Object>) store.seed("params");
			Map<String, String> params = new TreeMap<String, String>();
			if (seed != null) {
				for (Map.Entry<String, Object> e : seed.entrySet()) {
					params.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
			return PlayServer.ok("params", params);
		});
	}

	/** The request field as text, or null when it is missing or empty. */
	static String text(Map<String, Object> req, String field) {
		Object value = req.get(field);
		return value == null || String.valueOf(value).length() == 0 ? null : String.valueOf(value);
	}

	private static Object number(Object value) {
		return value == null ? 0 : value;
	}

	private static void copy(Map<String, Object> req, String from, Map<String, Object> customer, String to) {
		if (text(req, from) != null) {
			customer.put(to, req.get(from));
		}
	}
}
