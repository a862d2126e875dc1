// Part of the server stand-in: the guess server's red envelope records and top lists.
package com.welvivel.stub.server;

import static com.welvivel.stub.server.FetchModule.number;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FetchType;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The records of the red envelopes sent and fetched, and the top lists, all computed from what
 * store.area("red") holds (see RedModule): "reds", the envelopes, with senderId; "items", their
 * shares, with senderId, winnerId and, once fetched, grabTime (ms) and a status other than "00".
 * <p>
 * querySendRedEnvRecord lists the envelopes a customer sent, queryFetch the items a customer fetched
 * (FetchType SHAKE: the ones shaken, with fetchType "SHAKE"), both for the customer whose imei the
 * request names (for SHAKE also: whose macAddress hashes to it), else for the caller. queryNotFetch
 * lists the items still open of other customers' envelopes that the caller has not taken from, with
 * their number as totalCount;
 * queryLuck the luck kings: the largest item of each envelope with no item left open. Newest first,
 * 10 to a page, pageNo from 1. A sent envelope with no item left open is answered with status "01".
 * <p>
 * The top lists rank customers by what they sent (envelope amounts, by createTime), fetched (item
 * amounts, by grabTime) or earned (points: the positive entries of the wallet ledger other than the
 * opening balance and recharges, by time), in fen, in the month the request names ("yyyy-MM", empty
 * for the current one), today, or in total; answered as tops, a list of {cusomer, point}.
 * <p>
 * records-seed.json adds customers (by openId) with past envelopes, fetches and earnings; "when" is
 * "today", "month" (the first hour of this month) or "old" (the month before).
 */
public class RecordModule implements Module {

	static final int PAGE = 10;
	private static final String[] GROUP_RED = { "orderId", "redType", "count", "amount", "password", "status",
			"createTime", "shareUrl", "remark", "address", "lat", "lng" };
	private static final String[] ITEM = { "id", "orderId", "token", "amount", "status", "luck", "createTime",
			"grabTime" };

	@Override
	public void register(PlayServer server, Store store) {
		try {
			seed(server, store);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.on("querySendRedEnvRecord", req -> {
			synchronized (store) {
				Map<String, Object> owner = owner(store, req, false);
				if (owner == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				List<Map<String, Object>> sent = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> red : list(store, "reds")) {
					if (owner.get("id").toString().equals(red.get("senderId"))) {
						sent.add(red);
					}
				}
				newestFirst(sent, "createTime");
				List<Map<String, Object>> groupReds = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> red : page(sent, req)) {
					Map<String, Object> groupRed = copy(red, GROUP_RED);
					if ("00".equals(red.get("status")) && open(store, red).isEmpty()) {
						groupRed.put("status", "01");
					}
					groupReds.add(groupRed);
				}
				Map<String, Object> params = params(store);
				return PlayServer.ok("groupReds", groupReds, "shareTitle", params.get("10035"), "shareImage",
						params.get("10002"));
			}
		});
		server.on("queryFetch", req -> {
			synchronized (store) {
				boolean shake = FetchType.SHAKE.name().equals(req.get("fetchType"));
				Map<String, Object> owner = owner(store, req, shake);
				if (owner == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				List<Map<String, Object>> fetched = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> item : list(store, "items")) {
					if (owner.get("id").toString().equals(item.get("winnerId")) && !"00".equals(item.get("status"))
							&& (!shake || FetchType.SHAKE.name().equals(item.get("fetchType")))) {
						fetched.add(item);
					}
				}
				return items(store, fetched, "grabTime", req);
			}
		});
		server.on("queryNotFetch", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
				Set<Object> taken = new HashSet<Object>();
				for (Map<String, Object> item : list(store, "items")) {
					if (String.valueOf(item.get("winnerId")).equals(id)) {
						taken.add(String.valueOf(item.get("orderId")));
					}
				}
				for (Map<String, Object> item : list(store, "items")) {
					if ("00".equals(item.get("status")) && !String.valueOf(item.get("senderId")).equals(id)
							&& !taken.contains(String.valueOf(item.get("orderId")))) {
						open.add(item);
					}
				}
				return items(store, open, "createTime", req);
			}
		});
		server.on("queryLuck", req -> {
			synchronized (store) {
				List<Map<String, Object>> kings = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> red : list(store, "reds")) {
					if (open(store, red).isEmpty()) {
						Map<String, Object> king = null;
						for (Map<String, Object> item : items(store, red)) {
							if (king == null || number(item.get("amount")) > number(king.get("amount"))) {
								king = item;
							}
						}
						if (king != null) {
							kings.add(king);
						}
					}
				}
				return items(store, kings, "grabTime", req);
			}
		});
		server.on("querySendTop", req -> top(store, sent(store), month(req), req));
		server.on("querySendTodayTop", req -> top(store, sent(store), today(), req));
		server.on("querySendTotalTop", req -> top(store, sent(store), null, req));
		server.on("queryFetchTop", req -> top(store, fetched(store), month(req), req));
		server.on("queryFetchTodayTop", req -> top(store, fetched(store), today(), req));
		server.on("queryFetchTotalTop", req -> top(store, fetched(store), null, req));
		server.on("queryTopPointByMonth", req -> top(store, earned(store), month(req), req));
		server.on("queryPointTodayTop", req -> top(store, earned(store), today(), req));
		server.on("queryPointTotalTop", req -> top(store, earned(store), null, req));
	}

	/** The customer the imei names (for a shake query: whose macAddress hashes to it), else the caller. */
	private static Map<String, Object> owner(Store store, Map<String, Object> req, boolean shake) {
		String imei = CustomerModule.text(req, "imei");
		if (imei == null) {
			return store.customer(CustomerModule.text(req, "id"));
		}
		for (Map<String, Object> c : store.customers()) {
			if (imei.equals(c.get("imei"))
					|| shake && imei.equals(String.valueOf(String.valueOf(c.get("macAddress")).hashCode()))) {
				return c;
			}
		}
		return null;
	}

	/** A page of items, newest first by the given time, with sender and winner, and their number. */
	private static Map<String, Object> items(Store store, List<Map<String, Object>> items, String time,
			Map<String, Object> req) {
		newestFirst(items, time);
		List<Map<String, Object>> redItems = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : page(items, req)) {
			Map<String, Object> redItem = copy(item, ITEM);
			redItem.put("sender", customer(store, item.get("senderId")));
			redItem.put("winner", customer(store, item.get("winnerId")));
			redItems.add(redItem);
		}
		return PlayServer.ok("redItems", redItems, "totalCount", items.size());
	}

	/** Sums amount by customer over the records [customerId, time, amount] in the window, ranked. */
	private static Map<String, Object> top(Store store, List<Object[]> records, long[] window,
			Map<String, Object> req) {
		final Map<String, Long> sums = new LinkedHashMap<String, Long>();
		for (Object[] r : records) {
			long time = number(r[1]);
			if (r[0] != null && (window == null || time >= window[0] && time < window[1])) {
				Long sum = sums.get(r[0]);
				sums.put((String) r[0], (sum == null ? 0 : sum) + number(r[2]));
			}
		}
		List<String> ids = new ArrayList<String>(sums.keySet());
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String a, String b) {
				return Long.compare(sums.get(b), sums.get(a));
			}
		});
		List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>();
		for (String id : page(ids, req)) {
			Map<String, Object> top = new LinkedHashMap<String, Object>();
			top.put("cusomer", customer(store, id));
			top.put("point", String.valueOf(sums.get(id)));
			tops.add(top);
		}
		return PlayServer.ok("tops", tops);
	}

	private static List<Object[]> sent(Store store) {
		List<Object[]> records = new ArrayList<Object[]>();
		synchronized (store) {
			for (Map<String, Object> red : list(store, "reds")) {
				records.add(new Object[] { red.get("senderId"), red.get("createTime"), red.get("amount") });
			}
		}
		return records;
	}

	private static List<Object[]> fetched(Store store) {
		List<Object[]> records = new ArrayList<Object[]>();
		synchronized (store) {
			for (Map<String, Object> item : list(store, "items")) {
				if (!"00".equals(item.get("status"))) {
					records.add(new Object[] { item.get("winnerId"), item.get("grabTime"), item.get("amount") });
				}
			}
		}
		return records;
	}

	private static List<Object[]> earned(Store store) {
		List<Object[]> records = new ArrayList<Object[]>();
		synchronized (store) {
			for (Map<String, Object> c : store.customers()) {
				String id = c.get("id").toString();
				for (Map<String, Object> e : store.ledger(id)) {
					if ((Long) e.get("amount") > 0 && !"opening".equals(e.get("type"))
							&& !"recharge".equals(e.get("type"))) {
						records.add(new Object[] { id, e.get("time"), e.get("amount") });
					}
				}
			}
		}
		return records;
	}

	/** [start, end) of the month the request names ("yyyy-MM"), or of this month. */
	private static long[] month(Map<String, Object> req) throws Exception {
		String month = CustomerModule.text(req, "month");
		Calendar start = Calendar.getInstance();
		if (month != null) {
			start.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
		}
		start.set(Calendar.DAY_OF_MONTH, 1);
		Calendar end = midnight(start);
		end.add(Calendar.MONTH, 1);
		return new long[] { midnight(start).getTimeInMillis(), end.getTimeInMillis() };
	}

	private static long[] today() {
		Calendar start = midnight(Calendar.getInstance());
		long from = start.getTimeInMillis();
		start.add(Calendar.DAY_OF_MONTH, 1);
		return new long[] { from, start.getTimeInMillis() };
	}

	private static Calendar midnight(Calendar day) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Store store, String name) {
		synchronized (store) {
			Map<String, Object> area = store.area("red");
			if (area.get(name) == null) {
				area.put(name, new ArrayList<Map<String, Object>>());
			}
			return (List<Map<String, Object>>) area.get(name);
		}
	}

	private static List<Map<String, Object>> items(Store store, Map<String, Object> red) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list(store, "items")) {
			if (String.valueOf(item.get("orderId")).equals(red.get("orderId"))) {
				items.add(item);
			}
		}
		return items;
	}

	private static List<Map<String, Object>> open(Store store, Map<String, Object> red) {
		List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : items(store, red)) {
			if ("00".equals(item.get("status"))) {
				open.add(item);
			}
		}
		return open;
	}

	private static <T> List<T> page(List<T> all, Map<String, Object> req) {
		int pageNo = Math.max(1, (int) number(req.get("pageNo")));
		int from = Math.min(all.size(), (pageNo - 1) * PAGE);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	/** Sorts by the time, newest first; of records with the same time the one added later first. */
	private static void newestFirst(List<Map<String, Object>> records, final String time) {
		Collections.reverse(records);
		Collections.sort(records, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(number(b.get(time)), number(a.get(time)));
			}
		});
	}

	private static Map<String, Object> customer(Store store, Object id) {
		Map<String, Object> c = id == null ? null : store.customer(id.toString());
		return c == null ? null : FriendModule.customer(c);
	}

	private static Map<String, Object> copy(Map<String, Object> from, String[] fields) {
		Map<String, Object> to = new LinkedHashMap<String, Object>();
		for (String field : fields) {
			to.put(field, from.get(field));
		}
		return to;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> params(Store store) {
		Object params = store.seed("params");
		return params == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) params;
	}

	/** Adds the customers, envelopes with their items, and ledger earnings of records-seed.json. */
	@SuppressWarnings("unchecked")
	private static void seed(PlayServer server, Store store) throws Exception {
		InputStream in = RecordModule.class.getResourceAsStream("records-seed.json");
		Map<String, Object> seed;
		try {
			seed = new ObjectMapper().readValue(
					new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", server.root()), Map.class);
		} finally {
			in.close();
		}
		synchronized (store) {
			for (Map<String, Object> c : (List<Map<String, Object>>) seed.get("customers")) {
				if (store.customerByOpenId((String) c.get("openId")) == null) {
					store.addCustomer(c);
				}
			}
			for (Map<String, Object> r : (List<Map<String, Object>>) seed.get("reds")) {
				String senderId = store.customerByOpenId((String) r.get("sender")).get("id").toString();
				long created = when(r.get("when"));
				long orderId = store.nextId();
				List<Map<String, Object>> shares = (List<Map<String, Object>>) r.get("items");
				long amount = 0;
				for (Map<String, Object> s : shares) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", store.nextId());
					item.put("orderId", orderId);
					item.put("token", r.get("password"));
					item.put("amount", number(s.get("amount")));
					item.put("status", s.get("winner") == null ? "00" : "01");
					item.put("luck", 0);
					item.put("createTime", created);
					item.put("senderId", senderId);
					item.put("winnerId", null);
					if (s.get("winner") != null) {
						String winnerId = store.customerByOpenId((String) s.get("winner")).get("id").toString();
						long grabbed = when(s.get("when"));
						item.put("winnerId", winnerId);
						item.put("grabTime", grabbed);
						earn(store, winnerId, "fetchRed", number(s.get("amount")), grabbed);
					}
					amount += number(s.get("amount"));
					list(store, "items").add(item);
				}
				Map<String, Object> red = new LinkedHashMap<String, Object>();
				red.put("orderId", String.valueOf(orderId));
				red.put("redType", r.get("redType"));
				red.put("count", shares.size());
				red.put("amount", amount);
				red.put("password", r.get("password"));
				red.put("status", "00");
				red.put("createTime", created);
				red.put("remark", r.get("remark"));
				red.put("senderId", senderId);
				list(store, "reds").add(red);
			}
			for (Map<String, Object> e : (List<Map<String, Object>>) seed.get("earnings")) {
				earn(store, store.customerByOpenId((String) e.get("customer")).get("id").toString(),
						(String) e.get("type"), number(e.get("amount")), when(e.get("when")));
			}
		}
	}

	/** A ledger credit dated at the given time. */
	private static void earn(Store store, String id, String type, long amount, long time) {
		store.credit(id, type, amount);
		List<Map<String, Object>> ledger = store.ledger(id);
		ledger.get(ledger.size() - 1).put("time", time);
	}

	private static long when(Object when) {
		Calendar c = Calendar.getInstance();
		if ("today".equals(when)) {
			return c.getTimeInMillis() - 1000;
		}
		c = midnight(c);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.HOUR_OF_DAY, 1);
		if ("old".equals(when)) {
			c.add(Calendar.MONTH, -1);
		}
		return c.getTimeInMillis();
	}
}
