// Part of the server stand-in that answers the app's guess server and ad_facade server on 127.0.0.1.
package com.welvivel.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared in-memory state of the server: customers keyed by their id (as the app sends it, a
 * string of digits), a wallet per customer made of ledger entries, one id sequence, the seed
 * sections and a state map per area for the modules. Methods are synchronized; a module that
 * changes a returned map or list in several steps does so inside {@code synchronized (store)}.
 */
public class Store {

	private final Map<String, Object> seed;
	private final Map<String, Map<String, Object>> customers = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, List<Map<String, Object>>> ledgers = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Map<String, Object>> areas = new HashMap<String, Map<String, Object>>();
	private long sequence = 1000;

	/**
	 * Takes the seed: its "customers" list (each customer's fields, with "balance" in fen turned
	 * into an opening ledger entry); the other sections are kept for {@link #seed(String)}.
	 */
	@SuppressWarnings("unchecked")
	public Store(Map<String, Object> seed) {
		this.seed = seed;
		List<Map<String, Object>> list = (List<Map<String, Object>>) seed.get("customers");
		if (list != null) {
			for (Map<String, Object> c : list) {
				Map<String, Object> customer = new LinkedHashMap<String, Object>(c);
				Object balance = customer.remove("balance");
				long id = ((Number) customer.get("id")).longValue();
				customer.put("id", id);
				sequence = Math.max(sequence, id);
				customers.put(String.valueOf(id), customer);
				if (balance != null) {
					credit(String.valueOf(id), "opening", ((Number) balance).longValue());
				}
			}
		}
	}

	/** One section of the seed (a map or a list as read from JSON), or null. */
	public synchronized Object seed(String key) {
		return seed.get(key);
	}

	/** A new id, above every id given before and every seeded customer id. */
	public synchronized long nextId() {
		return ++sequence;
	}

	/** The state map of an area (made empty on first use), for a module's own records. */
	public synchronized Map<String, Object> area(String name) {
		Map<String, Object> area = areas.get(name);
		if (area == null) {
			area = new HashMap<String, Object>();
			areas.put(name, area);
		}
		return area;
	}

	/** The customer's fields (the live map), or null when no customer has this id. */
	public synchronized Map<String, Object> customer(String id) {
		return id == null ? null : customers.get(id);
	}

	public synchronized Map<String, Object> customerByOpenId(String openId) {
		if (openId == null || openId.length() == 0) {
			return null;
		}
		for (Map<String, Object> c : customers.values()) {
			if (openId.equals(c.get("openId"))) {
				return c;
			}
		}
		return null;
	}

	/** Adds a customer with the given fields under a new id, set as the Long field "id". */
	public synchronized Map<String, Object> addCustomer(Map<String, Object> fields) {
		Map<String, Object> customer = new LinkedHashMap<String, Object>(fields);
		long id = nextId();
		customer.put("id", id);
		customers.put(String.valueOf(id), customer);
		return customer;
	}

	public synchronized List<Map<String, Object>> customers() {
		return new ArrayList<Map<String, Object>>(customers.values());
	}

	/** The balance in fen: the sum of the customer's ledger. */
	public synchronized long balance(String id) {
		long sum = 0;
		for (Map<String, Object> e : ledger(id)) {
			sum += (Long) e.get("amount");
		}
		return sum;
	}

	/** Records money got: an entry {type, amount, time} with a positive amount in fen. */
	public synchronized void credit(String id, String type, long amount) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("type", type);
		entry.put("amount", amount);
		entry.put("time", System.currentTimeMillis());
		List<Map<String, Object>> ledger = ledgers.get(id);
		if (ledger == null) {
			ledger = new ArrayList<Map<String, Object>>();
			ledgers.put(id, ledger);
		}
		ledger.add(entry);
	}

	/**
	 * Records money spent as an entry with a negative amount, when the balance covers it; returns
	 * false and records nothing otherwise.
	 */
	public synchronized boolean debit(String id, String type, long amount) {
		if (balance(id) < amount) {
			return false;
		}
		credit(id, type, -amount);
		return true;
	}

	/** The sum of the customer's entries of one type (negative for a type of spending). */
	public synchronized long total(String id, String type) {
		long sum = 0;
		for (Map<String, Object> e : ledger(id)) {
			if (type.equals(e.get("type"))) {
				sum += (Long) e.get("amount");
			}
		}
		return sum;
	}

	/** A copy of the customer's ledger, oldest first. */
	public synchronized List<Map<String, Object>> ledger(String id) {
		List<Map<String, Object>> ledger = ledgers.get(id);
		return ledger == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(ledger);
	}
}
