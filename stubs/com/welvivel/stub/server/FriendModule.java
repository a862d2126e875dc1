// Part of the server stand-in: the guess server's friend, teacher and disciple and profile calls.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * listCustomer, getFriendInfo, settingAddFriend, applyInvitCode, fillInvitCode, queryMyTeacher,
 * queryDisciples, updateSignInfo and settingRelayNotify. The caller is the customer named by the
 * request's "id". Settings are kept on the customer under the field names of the protocol:
 * addFriend, signInfo, relayNotify, invitCode (its own code) and fillCode (the code of its teacher).
 */
public class FriendModule implements Module {

	static final int PAGE_SIZE = 10;
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final String[] CUSTOMER_FIELDS = { "id", "openId", "imei", "nickName", "headImg", "gender",
			"province", "city", "phoneMode", "phoneOsVer", "signInfo" };

	private final Random random = new Random();

	@Override
	public void register(PlayServer server, Store store) {
		// queryFlag 1 lists the newest customers first; a keyword keeps the nicknames that hold it.
		server.on("listCustomer", req -> {
			String keyword = CustomerModule.text(req, "keyword");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> c : store.customers()) {
					Object nickName = c.get("nickName");
					if (keyword == null || (nickName != null && nickName.toString().contains(keyword))) {
						found.add(customer(c));
					}
				}
			}
			if (number(req.get("queryFlag")) == 1) {
				Collections.reverse(found);
			}
			return PlayServer.ok("customers", page(found, (int) number(req.get("pageNo"))));
		});
		server.on("getFriendInfo", req -> {
			synchronized (store) {
				Map<String, Object> c = byImei(store, CustomerModule.text(req, "friendImei"), req);
				if (c == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				return PlayServer.ok("friend", friend(store, c));
			}
		});
		server.on("settingAddFriend", req -> set(store, req, "addFriend", number(req.get("addFriend"))));
		server.on("updateSignInfo", req -> set(store, req, "signInfo", CustomerModule.text(req, "signInfo")));
		server.on("settingRelayNotify", req -> {
			long status = number(req.get("status"));
			Map<String, Object> answer = set(store, req, "relayNotify", status);
			answer.put("status", status);
			return answer;
		});
		server.on("applyInvitCode", req -> {
			synchronized (store) {
				Map<String, Object> me = store.customer(CustomerModule.text(req, "id"));
				if (me == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				if (me.get("invitCode") == null) {
					String code;
					do {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < 4; i++) {
							sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
						}
						code = sb.toString();
					} while (byCode(store, code) != null);
					me.put("invitCode", code);
				}
				return PlayServer.ok("invitCode", me.get("invitCode"));
			}
		});
		server.on("fillInvitCode", req -> {
			String code = CustomerModule.text(req, "invitCode");
			synchronized (store) {
				Map<String, Object> me = store.customer(CustomerModule.text(req, "id"));
				Map<String, Object> teacher = byCode(store, code);
				if (me == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				if (teacher == null) {
					return PlayServer.error("3001", "邀请码不存在");
				}
				if (teacher == me) {
					return PlayServer.error("3002", "不能填写自己的邀请码");
				}
				me.put("fillCode", code);
				return PlayServer.ok("fillCode", code, "friend", friend(store, teacher));
			}
		});
		server.on("queryMyTeacher", req -> {
			synchronized (store) {
				Map<String, Object> teacher = byCode(store, CustomerModule.text(req, "fillCode"));
				if (teacher == null) {
					return PlayServer.error("3001", "邀请码不存在");
				}
				return PlayServer.ok("friend", friend(store, teacher));
			}
		});
		server.on("queryDisciples", req -> {
			String code = CustomerModule.text(req, "fillCode");
			List<Map<String, Object>> disciples = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> c : store.customers()) {
					if (code != null && code.equals(c.get("fillCode"))) {
						Map<String, Object> disciple = new LinkedHashMap<String, Object>();
						disciple.put("friend", friend(store, c));
						disciples.add(disciple);
					}
				}
			}
			return PlayServer.ok("disciples", page(disciples, (int) number(req.get("pageNo"))));
		});
	}

	/** Sets one field on the calling customer. */
	private static Map<String, Object> set(Store store, Map<String, Object> req, String field, Object value) {
		synchronized (store) {
			Map<String, Object> me = store.customer(CustomerModule.text(req, "id"));
			if (me == null) {
				return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
			}
			me.put(field, value);
			return PlayServer.ok();
		}
	}

	private static Map<String, Object> byCode(Store store, String code) {
		for (Map<String, Object> c : store.customers()) {
			if (code != null && code.equals(c.get("invitCode"))) {
				return c;
			}
		}
		return null;
	}

	/**
	 * The customer a friendImei names: the one with that id or that imei (see {@link #imei}), or the
	 * caller when it is the hash of the caller's MAC address, as the shake screen sends it.
	 */
	private static Map<String, Object> byImei(Store store, String imei, Map<String, Object> req) {
		if (imei == null) {
			return null;
		}
		Map<String, Object> c = store.customer(imei);
		if (c != null) {
			return c;
		}
		for (Map<String, Object> each : store.customers()) {
			if (imei.equals(each.get("imei"))) {
				return each;
			}
		}
		Object mac = req.get("macAddress");
		return mac != null && imei.equals(String.valueOf(mac.hashCode())) ? store.customer(CustomerModule.text(req, "id")) : null;
	}

	/** The device id the server gives a customer: the stored imei, else its id. */
	private static Object imei(Map<String, Object> c) {
		return c.get("imei") != null ? c.get("imei") : String.valueOf(c.get("id"));
	}

	/** A customer as the Customer value class reads it. */
	static Map<String, Object> customer(Map<String, Object> c) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		for (String field : CUSTOMER_FIELDS) {
			view.put(field, c.get(field));
		}
		view.put("imei", imei(c));
		return view;
	}

	/**
	 * A customer as the Friend value class reads it. The shake counts are those that
	 * shakeRedEnvelope keeps on the customer (shakeTotal, shakeToday of the day shakeDay,
	 * lastShakeTime); a customer who never shook is counted by the red-envelope items it fetched
	 * ({@code area("red").get("items")} with its winnerId). totalAmount is the money its wallet
	 * ledger has taken in.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> friend(Store store, Map<String, Object> c) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		String id = String.valueOf(c.get("id"));
		f.put("id", c.get("id"));
		f.put("openId", c.get("openId"));
		f.put("imei", imei(c));
		f.put("nickName", c.get("nickName"));
		f.put("headImageUrl", c.get("headImg"));
		f.put("gender", c.get("gender"));
		f.put("province", c.get("province"));
		f.put("city", c.get("city"));
		f.put("phoneModel", c.get("phoneMode"));
		f.put("osVersion", c.get("phoneOsVer"));
		f.put("signInfo", c.get("signInfo"));
		f.put("lat", c.get("lat"));
		f.put("lng", c.get("lng"));
		f.put("memberLevel", number(c.get("memberLevel")));
		f.put("addFriend", number(c.get("addFriend")));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		long total = number(c.get("shakeTotal"));
		long shakeToday = today.equals(c.get("shakeDay")) ? number(c.get("shakeToday")) : 0;
		long last = number(c.get("lastShakeTime"));
		if (c.get("shakeTotal") == null) {
			List<Map<String, Object>> items = (List<Map<String, Object>>) store.area("red").get("items");
			for (Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
				if (id.equals(String.valueOf(item.get("winnerId")))) {
					long time = number(item.get("grabTime"));
					total++;
					shakeToday += today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time))) ? 1 : 0;
					last = Math.max(last, time);
				}
			}
		}
		long totalAmount = 0;
		for (Map<String, Object> e : store.ledger(id)) {
			totalAmount += Math.max(0, (Long) e.get("amount"));
		}
		f.put("shakeTotal", total);
		f.put("shakeToday", shakeToday);
		f.put("lastShakeTime", last == 0 ? null : last);
		f.put("totalAmount", totalAmount);
		return f;
	}

	static long number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return value == null || value.toString().length() == 0 ? 0 : Long.parseLong(value.toString());
	}

	/** Page pageNo (from 1) of the list. */
	static <T> List<T> page(List<T> list, int pageNo) {
		int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
	}
}
