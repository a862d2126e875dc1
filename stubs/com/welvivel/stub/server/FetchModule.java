// Part of the server stand-in: the guess server's calls for fetching, guessing and shaking red envelopes.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FetchType;
import com.welvivel.guess.protocol.enums.GuessStatus;
import com.welvivel.guess.protocol.enums.RedType;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * fetchRedEnvelope, the item lists of an envelope (queryRedEnvItems, queryRedItem), the guess
 * envelopes (queryGuessItem, guessRedEnvelope, queryGuess with an orderId, queryGuessRecord), the
 * three-number guess rounds (queryGuess without one, guess), and shakeRedEnvelope (FriendModule
 * answers getFriendInfo with the shake counts kept here).
 * <p>
 * Envelopes and items are those RedModule keeps in {@code store.area("red")} ("reds", "items");
 * fetch-seed.json adds envelopes of the seeded customers there and the guess rounds. A fetched item
 * gets status "01", winnerId and grabTime, and its amount is credited to the winner (ledger type
 * "fetchRed"); an item won by shaking also gets fetchType "SHAKE". A wrong guess at a guess envelope
 * costs the guesser the item's amount divided by parameter 10030, paid to the sender ("guessPay",
 * "guessIncome"); the guesses are kept in {@code area("guess").get("records")} with the
 * GuessRedRecord field names and orderId, senderId, guesserId. A three-number guess costs the
 * round's price, which goes into its pool ("guessRound"); the one who names the round's three
 * numbers wins the pool ("guessWin"). Shakes are counted in the customer's fields shakeTotal,
 * shakeToday (of the day shakeDay) and lastShakeTime; once shakeToday reaches parameter 10019 the
 * next shake waits parameter 10020 minutes after the last. Only items not fetched for 24 hours are
 * handed out by shaking.
 */
public class FetchModule implements Module {

	private static final String DONE = "01";
	private static final long DAY = 24L * 3600 * 1000;
	private static final int PAGE = 20;

	private Store store;

	@Override
	public void register(PlayServer server, Store store) {
		this.store = store;
		seed();
		server.on("fetchRedEnvelope", req -> {
			synchronized (store) {
				String me = CustomerModule.text(req, "id");
				Map<String, Object> red = red("password", CustomerModule.text(req, "token"));
				if (red == null) {
					return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST);
				}
				if (red.get("senderId").equals(me)) {
					return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_SELF);
				}
				Map<String, Object> item = null;
				for (Map<String, Object> i : items(red.get("orderId"))) {
					if (me.equals(i.get("winnerId"))) {
						return PlayServer.error(ErrorEnums.FETCH_OLYONE_TIMES);
					}
					if (item == null && i.get("winnerId") == null) {
						item = i;
					}
				}
				if (item == null) {
					return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY);
				}
				return grab(red, item, me);
			}
		});
		server.on("queryRedEnvItems", req -> redItems(req));
		server.on("queryRedItem", req -> redItems(req));
		server.on("queryGuessItem", req -> {
			synchronized (store) {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> item : list("red", "items")) {
					Map<String, Object> red = red("orderId", String.valueOf(item.get("orderId")));
					if (red != null && Integer.valueOf(RedType.GUESS.type).equals(red.get("redType"))) {
						Map<String, Object> answer = item(item);
						String token = (String) item.get("token");
						if (item.get("winnerId") == null) {
							answer.put("token", token.substring(0, 3) + "*");
							answer.put("grabTime", item.get("createTime"));
						}
						items.add(answer);
					}
				}
				items.sort((a, b) -> Long.compare(number(b.get("createTime")), number(a.get("createTime"))));
				return PlayServer.ok("redItems", page(items, req), "totalCount", items.size());
			}
		});
		server.on("guessRedEnvelope", req -> {
			synchronized (store) {
				return req.get("itemId") == null ? guessRed(req) : guessItem(req);
			}
		});
		server.on("queryGuess", req -> {
			synchronized (store) {
				String orderId = CustomerModule.text(req, "orderId");
				if (orderId != null) {
					Map<String, Object> red = red("orderId", orderId);
					return red == null ? PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST) : guessState(red);
				}
				List<Map<String, Object>> rounds = new ArrayList<Map<String, Object>>(list("guess", "rounds"));
				Collections.reverse(rounds);
				if (number(req.get("pageNo")) > 0) {
					List<Map<String, Object>> guessList = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> round : page(rounds, req)) {
						guessList.add(round(round));
					}
					return PlayServer.ok("guessList", guessList);
				}
				return rounds.isEmpty() ? PlayServer.error(ErrorEnums.GUESS_NOT_FOUND)
						: PlayServer.ok("guess", round(rounds.get(0)));
			}
		});
		server.on("guess", req -> {
			synchronized (store) {
				String me = CustomerModule.text(req, "id");
				List<Map<String, Object>> rounds = list("guess", "rounds");
				Map<String, Object> round = rounds.isEmpty() ? null : rounds.get(rounds.size() - 1);
				if (round == null || !GuessStatus.GUESSING.name().equals(round.get("status"))) {
					return PlayServer.error(ErrorEnums.GUESS_NOT_FOUND);
				}
				long price = number(round.get("price"));
				if (!store.debit(me, "guessRound", price)) {
					return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
				}
				round.put("amount", number(round.get("amount")) + price);
				String numbers = req.get("numberOne") + "" + req.get("numberTwo") + req.get("numberThree");
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("guesserId", me);
				record.put("payAmount", price);
				record.put("guessToken", numbers);
				record.put("createTime", System.currentTimeMillis());
				records(round).add(record);
				GuessStatus status = GuessStatus.FAILED;
				if (numbers.equals("" + round.get("numberOne") + round.get("numberTwo") + round.get("numberThree"))) {
					status = GuessStatus.SUCCESSFUL;
					round.put("status", status.name());
					round.put("winnerId", me);
					store.credit(me, "guessWin", number(round.get("amount")));
				}
				return PlayServer.ok("status", status.name());
			}
		});
		server.on("queryGuessRecord", req -> {
			synchronized (store) {
				String me = CustomerModule.text(req, "id");
				String who = number(req.get("queryFlag")) == 0 ? "guesserId" : "senderId";
				List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : list("guess", "records")) {
					if (me.equals(r.get(who))) {
						records.add(record(r, null));
					}
				}
				Collections.reverse(records);
				return PlayServer.ok("records", page(records, req));
			}
		});
		server.on("shakeRedEnvelope", req -> {
			synchronized (store) {
				String me = CustomerModule.text(req, "id");
				Map<String, Object> customer = store.customer(me);
				if (customer == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				long now = System.currentTimeMillis();
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
				if (!today.equals(customer.get("shakeDay"))) {
					customer.put("shakeDay", today);
					customer.put("shakeToday", 0);
				}
				int shakeToday = (int) number(customer.get("shakeToday"));
				if (shakeToday >= number(param("10019", "3"))
						&& now < number(customer.get("lastShakeTime")) + number(param("10020", "30")) * 60000) {
					return PlayServer.error(ErrorEnums.SHAKE_MAX_TIMES);
				}
				customer.put("shakeToday", shakeToday + 1);
				customer.put("shakeTotal", number(customer.get("shakeTotal")) + 1);
				customer.put("lastShakeTime", now);
				if (customer.get("imei") == null && req.get("macAddress") != null) {
					customer.put("imei", String.valueOf(req.get("macAddress").hashCode()));
				}
				for (Map<String, Object> item : list("red", "items")) {
					if (item.get("winnerId") == null && !me.equals(item.get("senderId"))
							&& number(item.get("createTime")) < now - DAY) {
						item.put("fetchType", FetchType.SHAKE.name());
						return grab(red("orderId", String.valueOf(item.get("orderId"))), item, me);
					}
				}
				return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY);
			}
		});
	}

	/** Gives the item to the customer me: the answer of fetchRedEnvelope and shakeRedEnvelope. */
	private Map<String, Object> grab(Map<String, Object> red, Map<String, Object> item, String me) {
		long now = System.currentTimeMillis();
		item.put("status", DONE);
		item.put("winnerId", me);
		item.put("grabTime", now);
		store.credit(me, "fetchRed", number(item.get("amount")));
		Map<String, Object> sender = store.customer((String) red.get("senderId"));
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return PlayServer.ok("redAmount", item.get("amount"), "senderId", sender.get("id"), "senderNickname",
				sender.get("nickName"), "senderOpenId", sender.get("openId"), "senderGender", sender.get("gender"),
				"senderPhoneModel", sender.get("phoneMode"), "senderPhoneOsVersion", sender.get("phoneOsVer"),
				"sendTime", time.format(new Date(number(red.get("createTime")))), "fetchTime", time.format(new Date(now)),
				"orderId", red.get("orderId"), "token", red.get("password"), "reward", red.get("remark"), "shareTitle",
				param("10035", null), "shareImage", param("10002", null), "shareUrl", param("10008", null));
	}

	/** queryRedEnvItems and queryRedItem: the items of the envelope "orderId", as GroupRedItems. */
	private Map<String, Object> redItems(Map<String, Object> req) {
		synchronized (store) {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : items(req.get("orderId"))) {
				items.add(item(item));
			}
			return PlayServer.ok("redItems", page(items, req));
		}
	}

	/** guessRedEnvelope with an itemId: a right token wins that item, a wrong one costs a share. */
	private Map<String, Object> guessItem(Map<String, Object> req) {
		String me = CustomerModule.text(req, "id");
		Map<String, Object> item = null;
		for (Map<String, Object> i : list("red", "items")) {
			if (String.valueOf(i.get("id")).equals(String.valueOf(req.get("itemId")))) {
				item = i;
			}
		}
		if (item == null) {
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST);
		}
		Map<String, Object> red = red("orderId", String.valueOf(item.get("orderId")));
		if (me.equals(item.get("senderId"))) {
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_SELF);
		}
		if (item.get("winnerId") != null) {
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY);
		}
		String token = CustomerModule.text(req, "token");
		Map<String, Object> record = guessRecord(red, item, me, token);
		if (record == null) {
			return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
		}
		if (item.get("token").equals(token)) {
			return grab(red, item, me);
		}
		return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST.getErrorCode(),
				"没猜中,支付了" + yuan(number(record.get("payAmount"))) + "元");
	}

	/** guessRedEnvelope with an orderId only: one guess at the envelope's token (the GuessDialog). */
	private Map<String, Object> guessRed(Map<String, Object> req) {
		String me = CustomerModule.text(req, "id");
		Map<String, Object> red = red("orderId", CustomerModule.text(req, "orderId"));
		if (red == null) {
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_NOT_EXIST);
		}
		if (red.get("senderId").equals(me)) {
			return PlayServer.error(ErrorEnums.FETCH_RED_ENVELOPE_SELF);
		}
		Map<String, Object> item = null;
		for (Map<String, Object> i : items(red.get("orderId"))) {
			if (item == null && i.get("winnerId") == null) {
				item = i;
			}
		}
		String token = CustomerModule.text(req, "token");
		boolean right = item != null && item.get("token").equals(token);
		if (item != null) {
			if (guessRecord(red, item, me, token) == null) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			if (right) {
				grab(red, item, me);
			}
		}
		Map<String, Object> answer = guessState(red);
		answer.put("guessToken", token);
		answer.put("balance", store.balance(me));
		answer.put("respMsg", right ? "猜中了!" : item == null ? "红包已被猜中" : "没猜中");
		return answer;
	}

	/** Records a guess; a wrong one is paid first. Null when the guesser cannot pay. */
	private Map<String, Object> guessRecord(Map<String, Object> red, Map<String, Object> item, String me, String token) {
		String senderId = (String) red.get("senderId");
		long pay = item.get("token").equals(token) ? 0 : number(item.get("amount")) / number(param("10030", "3"));
		long guessBefore = store.balance(me);
		long senderBefore = store.balance(senderId);
		if (!store.debit(me, "guessPay", pay)) {
			return null;
		}
		store.credit(senderId, "guessIncome", pay);
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("orderId", String.valueOf(red.get("orderId")));
		record.put("senderId", senderId);
		record.put("guesserId", me);
		record.put("redAmount", item.get("amount"));
		record.put("payAmount", pay);
		record.put("createTime", System.currentTimeMillis());
		record.put("senderBeforeBalance", senderBefore);
		record.put("senderAfterBalance", store.balance(senderId));
		record.put("guessBeforeBalance", guessBefore);
		record.put("guessAfterBalance", store.balance(me));
		record.put("redToken", item.get("token"));
		record.put("guessToken", token);
		list("guess", "records").add(record);
		return record;
	}

	/** A guess envelope's state: its guesses, and once no item is left the token and last winner. */
	private Map<String, Object> guessState(Map<String, Object> red) {
		Map<String, Object> winner = null;
		boolean open = false;
		for (Map<String, Object> i : items(red.get("orderId"))) {
			open |= i.get("winnerId") == null;
			if (i.get("winnerId") != null) {
				winner = store.customer((String) i.get("winnerId"));
			}
		}
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list("guess", "records")) {
			if (String.valueOf(red.get("orderId")).equals(r.get("orderId"))) {
				records.add(record(r, open ? null : red.get("password")));
			}
		}
		Map<String, Object> answer = PlayServer.ok("records", records, "guessTimes", records.size(), "redStatus",
				open ? 0 : 1);
		if (!open) {
			answer.put("redToken", red.get("password"));
			answer.put("winnerId", winner == null ? null : winner.get("id"));
			answer.put("winnerNickname", winner == null ? null : winner.get("nickName"));
			answer.put("winnerHeadImg", winner == null ? null : winner.get("headImg"));
		}
		return answer;
	}

	/** A stored guess as a GuessRedRecord; the envelope's token shows only once it is ended. */
	private Map<String, Object> record(Map<String, Object> r, Object redToken) {
		Map<String, Object> record = new LinkedHashMap<String, Object>(r);
		record.put("sender", customer(store.customer((String) record.remove("senderId"))));
		record.put("guesser", customer(store.customer((String) record.remove("guesserId"))));
		record.remove("orderId");
		record.put("redToken", redToken);
		return record;
	}

	/** A stored round as a Guess; its numbers are hidden while it is open. */
	private Map<String, Object> round(Map<String, Object> round) {
		Map<String, Object> guess = new LinkedHashMap<String, Object>(round);
		if (GuessStatus.GUESSING.name().equals(round.get("status"))) {
			guess.put("numberOne", "?");
			guess.put("numberTwo", "?");
			guess.put("numberThree", "?");
		}
		guess.put("winner", customer(store.customer((String) guess.remove("winnerId"))));
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : records(round)) {
			Map<String, Object> record = new LinkedHashMap<String, Object>(r);
			record.put("guesser", customer(store.customer((String) record.remove("guesserId"))));
			records.add(record);
		}
		guess.put("records", records);
		return guess;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(Map<String, Object> round) {
		if (round.get("records") == null) {
			round.put("records", new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) round.get("records");
	}

	/** A stored item as a GroupRedItem, with its sender and winner as Customers. */
	private Map<String, Object> item(Map<String, Object> item) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>(item);
		answer.put("sender", customer(store.customer((String) answer.remove("senderId"))));
		answer.put("winner", customer(store.customer((String) answer.remove("winnerId"))));
		answer.remove("fetchType");
		return answer;
	}

	/** A stored customer's Customer fields, or null. */
	static Map<String, Object> customer(Map<String, Object> customer) {
		if (customer == null) {
			return null;
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		for (String field : new String[] { "id", "openId", "imei", "nickName", "headImg", "gender", "province", "city",
				"phoneMode", "phoneOsVer", "signInfo" }) {
			answer.put(field, customer.get(field));
		}
		return answer;
	}

	/** The envelope whose field has this value, or null. */
	private Map<String, Object> red(String field, String value) {
		for (Map<String, Object> red : list("red", "reds")) {
			if (value != null && value.equals(String.valueOf(red.get(field)))) {
				return red;
			}
		}
		return null;
	}

	/** The items of the envelope with this orderId, in the order they were made. */
	private List<Map<String, Object>> items(Object orderId) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list("red", "items")) {
			if (String.valueOf(item.get("orderId")).equals(String.valueOf(orderId))) {
				items.add(item);
			}
		}
		return items;
	}

	/** A list kept in an area, made empty on first use. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String area, String key) {
		Map<String, Object> state = store.area(area);
		if (state.get(key) == null) {
			state.put(key, new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) state.get(key);
	}

	/** Page "pageNo" (from 1) of the list. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, Object> req) {
		int from = (int) Math.max(0, (number(req.get("pageNo")) - 1) * PAGE);
		return new ArrayList<Map<String, Object>>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
	}

	@SuppressWarnings("unchecked")
	private String param(String key, String otherwise) {
		Map<String, Object> params = (Map<String, Object>) store.seed("params");
		Object value = params == null ? null : params.get(key);
		return value == null ? otherwise : String.valueOf(value);
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	static long number(Object value) {
		if (value == null || String.valueOf(value).length() == 0) {
			return 0;
		}
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
	}

	/**
	 * Adds fetch-seed.json: its "reds" (each with senderId, redType, password, remark, hoursAgo, the
	 * item amounts "items" and the winners of the first items "winners") and its guess "rounds"
	 * (Guess fields and hoursAgo, winnerId).
	 */
	@SuppressWarnings("unchecked")
	private void seed() {
		Map<String, Object> seed;
		try (InputStream in = FetchModule.class.getResourceAsStream("fetch-seed.json")) {
			seed = new ObjectMapper().readValue(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		synchronized (store) {
			long now = System.currentTimeMillis();
			for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("reds")) {
				long orderId = store.nextId();
				long time = now - number(s.get("hoursAgo")) * 3600000;
				List<Object> amounts = (List<Object>) s.get("items");
				List<Object> winners = (List<Object>) s.get("winners");
				long amount = 0;
				for (Object a : amounts) {
					amount += number(a);
				}
				Map<String, Object> red = new LinkedHashMap<String, Object>();
				red.put("orderId", String.valueOf(orderId));
				red.put("redType", s.get("redType"));
				red.put("count", amounts.size());
				red.put("amount", amount);
				red.put("password", s.get("password"));
				red.put("status", "00");
				red.put("createTime", time);
				red.put("remark", s.get("remark"));
				red.put("senderId", s.get("senderId"));
				list("red", "reds").add(red);
				for (int n = 0; n < amounts.size(); n++) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", store.nextId());
					item.put("orderId", orderId);
					item.put("token", s.get("password"));
					item.put("amount", number(amounts.get(n)));
					item.put("status", "00");
					item.put("luck", 0);
					item.put("createTime", time);
					item.put("senderId", s.get("senderId"));
					item.put("winnerId", null);
					if (winners != null && n < winners.size()) {
						item.put("status", DONE);
						item.put("winnerId", winners.get(n));
						item.put("grabTime", time + 60000);
					}
					list("red", "items").add(item);
				}
			}
			for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("rounds")) {
				Map<String, Object> round = new LinkedHashMap<String, Object>(s);
				round.put("createTime", now - number(round.remove("hoursAgo")) * 3600000);
				list("guess", "rounds").add(round);
			}
		}
	}
}
