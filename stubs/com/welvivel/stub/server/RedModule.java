// Part of the server stand-in: the guess server's calls for sending red envelopes and the wallet balance.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.RedType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * sendGroupRed and queryWallet.
 * <p>
 * What sendGroupRed keeps, for the calls that fetch envelopes, list records and rank senders:
 * <ul>
 * <li>{@code store.area("red").get("reds")}: a List of envelopes, oldest first, each a Map with the
 * GroupRed field names: orderId (String), redType (Integer, the RedType type, sent by the app as
 * "relay"), count (Integer), amount (Long, fen), password (String, the envelope's token: 4 digits for
 * a guess envelope, of which the app shows the first 3, else 6 digits; no two envelopes share one),
 * status ("00"), createTime (Long, ms), shareUrl, remark, address, lat, lng; and besides senderId
 * (String, the customer id), tribeIds (List of String), categoryId (Long), itemId (Long), as sent.</li>
 * <li>{@code store.area("red").get("items")}: a List of the envelopes' items (shares), each a Map with
 * the GroupRedItem field names: id (Long), orderId (Long, the envelope's orderId as a number), token
 * (the envelope's password), amount (Long, fen, at least 1, the items of an envelope summing to its
 * amount), status ("00" until fetched), luck (0), createTime (Long, ms); and besides senderId (String)
 * and winnerId (String, null until fetched).</li>
 * </ul>
 * Read and change both lists inside {@code synchronized (store)}.
 * <p>
 * The wallet (queryWallet) is computed from the Store's ledger: totalAmount is the balance;
 * sendRedAmount the sum sent in envelopes (ledger type "sendRed"); withdrawAmount the part of the
 * balance that may be withdrawn: what came in other than the opening balance and recharges (types
 * "opening", "recharge"), less what was withdrawn (type "withdraw"), at most the balance;
 * depositAmount the rest. walletPassword is the customer's field "walletPassword".
 */
public class RedModule implements Module {

	static final String SEND = "sendRed";
	private static final List<String> PAID_IN = Arrays.asList("opening", "recharge");
	private final Random random = new Random();

	@Override
	public void register(PlayServer server, Store store) {
		server.on("queryWallet", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				Map<String, Object> customer = store.customer(id);
				if (customer == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				long balance = store.balance(id);
				long withdraw = withdrawable(store, id);
				return PlayServer.ok("totalAmount", balance, "depositAmount", balance - withdraw, "withdrawAmount",
						withdraw, "sendRedAmount", -store.total(id, SEND), "walletPassword",
						customer.get("walletPassword"));
			}
		});
		server.on("sendGroupRed", req -> send(store, req));
	}

	/** The withdrawAmount of queryWallet: what may be withdrawn of the customer's balance. */
	static long withdrawable(Store store, String id) {
		long earned = 0;
		for (Map<String, Object> e : store.ledger(id)) {
			long amount = (Long) e.get("amount");
			if (amount > 0 && !PAID_IN.contains(e.get("type"))) {
				earned += amount;
			}
		}
		return Math.max(0, Math.min(store.balance(id), earned + store.total(id, "withdraw")));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> send(Store store, Map<String, Object> req) {
		synchronized (store) {
			Map<String, Object> area = store.area("red");
			if (area.get("reds") == null) {
				area.put("reds", new ArrayList<Map<String, Object>>());
				area.put("items", new ArrayList<Map<String, Object>>());
			}
			List<Map<String, Object>> reds = (List<Map<String, Object>>) area.get("reds");
			List<Map<String, Object>> items = (List<Map<String, Object>>) area.get("items");
			String senderId = CustomerModule.text(req, "id");
			int count = number(req.get("count")).intValue();
			long amount = number(req.get("amount")).longValue();
			Long itemId = req.get("itemId") == null ? null : number(req.get("itemId")).longValue();
			if (itemId != null) {
				// A fetched item sent on again for its winner: by default its amount, as one item.
				Map<String, Object> item = null;
				for (Map<String, Object> i : items) {
					if (itemId.equals(i.get("id"))) {
						item = i;
					}
				}
				if (item == null) {
					return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST);
				}
				if (item.get("winnerId") != null) {
					senderId = (String) item.get("winnerId");
				}
				amount = amount > 0 ? amount : (Long) item.get("amount");
				count = count > 0 ? count : 1;
			}
			if (store.customer(senderId) == null) {
				return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
			}
			if (count < 1 || amount < count) {
				return PlayServer.error(ErrorEnums.DATA_ERROR);
			}
			if (!store.debit(senderId, SEND, amount)) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			int redType = number(req.get("relay")).intValue();
			long orderId = store.nextId();
			long now = System.currentTimeMillis();
			Object shareUrl = params(store).get("10008");
			Map<String, Object> red = new LinkedHashMap<String, Object>();
			red.put("orderId", String.valueOf(orderId));
			red.put("redType", redType);
			red.put("count", count);
			red.put("amount", amount);
			red.put("password", token(reds, redType == RedType.GUESS.type ? 4 : 6));
			red.put("status", "00");
			red.put("createTime", now);
			red.put("shareUrl", shareUrl);
			for (String field : new String[] { "remark", "address", "lat", "lng" }) {
				red.put(field, req.get(field));
			}
			red.put("senderId", senderId);
			red.put("tribeIds", req.get("tribeIds"));
			red.put("categoryId", req.get("categoryId"));
			red.put("itemId", itemId);
			reds.add(red);
			for (long share : split(amount, count)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", store.nextId());
				item.put("orderId", orderId);
				item.put("token", red.get("password"));
				item.put("amount", share);
				item.put("status", "00");
				item.put("luck", 0);
				item.put("createTime", now);
				item.put("senderId", senderId);
				item.put("winnerId", null);
				items.add(item);
			}
			Map<String, Object> groupRed = new LinkedHashMap<String, Object>(red);
			for (String extra : new String[] { "senderId", "tribeIds", "categoryId", "itemId" }) {
				groupRed.remove(extra);
			}
			return PlayServer.ok("groupRed", groupRed, "shareTitle", params(store).get("10035"), "shareImage",
					params(store).get("10002"), "shareUrl", shareUrl);
		}
	}

	/** count random shares of amount fen, each at least 1 fen. */
	private long[] split(long amount, int count) {
		long rest = amount - count;
		long[] cuts = new long[count + 1];
		for (int i = 1; i < count; i++) {
			cuts[i] = (long) (random.nextDouble() * (rest + 1));
		}
		cuts[count] = rest;
		Arrays.sort(cuts, 1, count);
		long[] shares = new long[count];
		for (int i = 0; i < count; i++) {
			shares[i] = 1 + cuts[i + 1] - cuts[i];
		}
		return shares;
	}

	/** A token of the given number of digits that no envelope has yet. */
	private String token(List<Map<String, Object>> reds, int digits) {
		while (true) {
			String token = "";
			for (int i = 0; i < digits; i++) {
				token += random.nextInt(10);
			}
			boolean used = false;
			for (Map<String, Object> red : reds) {
				used |= token.equals(red.get("password"));
			}
			if (!used) {
				return token;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> params(Store store) {
		Object params = store.seed("params");
		return params == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) params;
	}

	private static Number number(Object value) {
		if (value == null || String.valueOf(value).length() == 0) {
			return 0;
		}
		return value instanceof Number ? (Number) value : Long.valueOf(String.valueOf(value));
	}
}
