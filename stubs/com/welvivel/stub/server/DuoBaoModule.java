// Part of the server stand-in: the one-yuan draw (goods cut into places sold one issue at a time,
// a lucky number drawn from the places when the last one is taken).
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.IssueStatus;
import com.welvivel.guess.protocol.enums.PayWay;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The draw's calls. Goods, categories and the first issues come from duobao-seed.json; an issue
 * has salePrice / devideUnit places (both in yuan), numbered from 10000001 on in the order they
 * are taken. Joining: WalletModule's makeOrder hands an order of payType "01" to
 * {@link #makeDrawOrder} and its pay hands such an order to {@link #payDrawOrder}, which for the
 * wallet (payWay "01") lowers the balance by the places' price (ledger type "duobao") and takes the
 * places. Alipay orders (payWay "00") wait for a payment the billing stand-in never makes.
 * <p>
 * The draw ({@link #close}, {@link #open}): when the last place is taken, the times of the
 * issue's last 50 joins (up to that one) are read as the numbers HHmmssSSS and summed (totalTimes);
 * the lucky number is totalTimes mod the number of places + 10000001, and the holder of that
 * place wins. A seeded issue with "openInMinutes" shows as opening until then; every other issue
 * opens as its last place is taken. The goods' next issue starts at once.
 * <p>
 * queryIssue's queryFlag: PROGRESS lists the issues on sale, fullest first; NEW those on sale,
 * newest first; HOT those opening, soonest first; PRICE those drawn, latest first.
 */
public class DuoBaoModule implements Module {

	static final String AREA = "duobao";
	static final int PAGE = 10;
	static final long FIRST_NUMBER = 10000001L;
	static final int DRAW_INPUTS = 50;

	static final int SALE = IssueStatus.SALE.getStatus();
	static final int OPENING = IssueStatus.OPENING.getStatus();
	static final int END = IssueStatus.END.getStatus();

	static class Goods {
		long id;
		long categoryId;
		String title;
		long price;
		long unit;
		List<String> images = new ArrayList<String>();
	}

	/** One purchase: count places from firstNumber on. */
	static class Join {
		String customerId;
		int count;
		long time;
		long firstNumber;
	}

	static class Issue {
		long id;
		Goods goods;
		int number;
		long salePrice;
		long unit;
		long createTime;
		int status = SALE;
		List<Join> joins = new ArrayList<Join>();
		List<Join> inputs = new ArrayList<Join>();
		long totalTimes;
		long beginOpenTime;
		long openTime;
		long luckNumber;
		String winnerId;

		long places() {
			return salePrice / unit;
		}

		long taken() {
			long sum = 0;
			for (Join j : joins) {
				sum += j.count;
			}
			return sum;
		}
	}

	static class Order {
		String customerId;
		Issue issue;
		int count;
		long fen;
		boolean paid;
	}

	static class State {
		List<Object> categorys = new ArrayList<Object>();
		List<Goods> goods = new ArrayList<Goods>();
		List<Issue> issues = new ArrayList<Issue>();
		Map<String, Order> orders = new LinkedHashMap<String, Order>();
	}

	@Override
	public void register(PlayServer server, Store store) {
		synchronized (store) {
			store.area(AREA).put("state", new State());
			load(server.root(), store);
		}
		server.on("queryIssue", req -> {
			synchronized (store) {
				return queryIssue(store, req);
			}
		});
		server.on("loadIssue", req -> {
			synchronized (store) {
				Issue issue = issue(store, req.get("issueId"));
				return issue == null ? fail("期次不存在") : PlayServer.ok("issue", issue(store, issue));
			}
		});
		server.on("queryJoinDuoBaoRecord", req -> {
			synchronized (store) {
				return queryJoinDuoBaoRecord(store, req);
			}
		});
		server.on("queryJoinList", req -> {
			synchronized (store) {
				return queryJoinList(store, req);
			}
		});
		server.on("queryHistoryOpen", req -> {
			synchronized (store) {
				return queryHistoryOpen(store, req);
			}
		});
		server.on("queryStatistics", req -> {
			synchronized (store) {
				return queryStatistics(store, req);
			}
		});
		server.on("queryGoodsCategory", req -> PlayServer.ok("categorys", state(store).categorys));
	}

	// ---- paying ----

	/**
	 * makeOrder for payType "01": goodsId is the issue's id, amount the price in yuan of the places
	 * (count * devideUnit). Answers the order number as "result", the orderInfo of pay.
	 */
	public static Map<String, Object> makeDrawOrder(Store store, Map<String, Object> req) {
		synchronized (store) {
			String customerId = CustomerModule.text(req, "id");
			if (store.customer(customerId) == null) {
				return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
			}
			Issue issue = issue(store, req.get("goodsId"));
			if (issue == null || issue.status != SALE) {
				return fail("本期已结束");
			}
			long count = Long.parseLong(String.valueOf(req.get("amount"))) / issue.unit;
			long left = issue.places() - issue.taken();
			if (count < 1) {
				return fail("参与人次不能小于1");
			}
			if (count > left) {
				return fail("参与人次不能大于" + left);
			}
			Order order = new Order();
			order.customerId = customerId;
			order.issue = issue;
			order.count = (int) count;
			order.fen = count * issue.unit * 100;
			if (PayWay.YHB_ACCOUNT.getType().equals(req.get("payWay")) && store.balance(customerId) < order.fen) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			String no = "DB" + store.nextId();
			state(store).orders.put(no, order);
			return PlayServer.ok("result", no);
		}
	}

	/**
	 * pay of a draw order (its orderInfo is a number makeDrawOrder gave; null for any other): pays
	 * it from the wallet and takes its places, drawing the issue when they are the last ones.
	 */
	public static Map<String, Object> payDrawOrder(Store store, Map<String, Object> req) {
		synchronized (store) {
			String orderInfo = CustomerModule.text(req, "orderInfo");
			if (orderInfo == null || !state(store).orders.containsKey(orderInfo)) {
				return null;
			}
			Order order = state(store).orders.get(orderInfo);
			if (order.paid) {
				return fail("订单已支付");
			}
			Issue issue = order.issue;
			if (issue.status != SALE || order.count > issue.places() - issue.taken()) {
				return fail("参与人次不能大于" + (issue.status != SALE ? 0 : issue.places() - issue.taken()));
			}
			if (!store.debit(order.customerId, "duobao", order.fen)) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			order.paid = true;
			long now = System.currentTimeMillis();
			join(issue, order.customerId, order.count, now);
			if (issue.taken() == issue.places()) {
				close(store, issue, now, now);
			}
			return PlayServer.ok();
		}
	}

	// ---- the draw ----

	static void join(Issue issue, String customerId, int count, long time) {
		Join join = new Join();
		join.customerId = customerId;
		join.count = count;
		join.time = time;
		join.firstNumber = FIRST_NUMBER + issue.taken();
		issue.joins.add(join);
	}

	/** The last place is taken: the draw's inputs are fixed, the issue opens at openTime. */
	static void close(Store store, Issue issue, long now, long openTime) {
		int from = Math.max(0, issue.joins.size() - DRAW_INPUTS);
		issue.inputs = new ArrayList<Join>(issue.joins.subList(from, issue.joins.size()));
		Collections.reverse(issue.inputs);
		issue.totalTimes = 0;
		for (Join j : issue.inputs) {
			issue.totalTimes += timeValue(j.time);
		}
		issue.beginOpenTime = now;
		issue.openTime = openTime;
		issue.status = OPENING;
		if (openTime <= now) {
			open(issue);
		}
		startNext(store, issue.goods, now);
	}

	/** The lucky number is totalTimes mod the places + 10000001; its holder wins. */
	static void open(Issue issue) {
		issue.luckNumber = issue.totalTimes % issue.places() + FIRST_NUMBER;
		for (Join j : issue.joins) {
			if (issue.luckNumber >= j.firstNumber && issue.luckNumber < j.firstNumber + j.count) {
				issue.winnerId = j.customerId;
			}
		}
		issue.status = END;
	}

	/** A join time as the draw reads it: 12:05:09.042 gives 120509042. */
	static long timeValue(long time) {
		return Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(time)));
	}

	/** The goods' issue on sale: a new one, numbered on from the last, when none is. */
	static Issue startNext(Store store, Goods goods, long now) {
		State state = state(store);
		int number = 0;
		for (Issue i : state.issues) {
			if (i.goods == goods) {
				if (i.status == SALE) {
					return i;
				}
				number = Math.max(number, i.number);
			}
		}
		Issue issue = new Issue();
		issue.id = store.nextId();
		issue.goods = goods;
		issue.number = number + 1;
		issue.salePrice = goods.price;
		issue.unit = goods.unit;
		issue.createTime = now;
		state.issues.add(issue);
		return issue;
	}

	/** Opens the issues whose opening time has come. */
	static State settle(Store store) {
		State state = state(store);
		long now = System.currentTimeMillis();
		for (Issue i : state.issues) {
			if (i.status == OPENING && i.openTime <= now) {
				open(i);
			}
		}
		return state;
	}

	// ---- the lists ----

	static Map<String, Object> queryIssue(Store store, Map<String, Object> req) {
		State state = settle(store);
		long category = number(req.get("categoryId"));
		int flag = (int) number(req.get("queryFlag"));
		final int status = flag == QueryIssueGoodsReq.HOT ? OPENING : flag == QueryIssueGoodsReq.PRICE ? END : SALE;
		List<Issue> list = new ArrayList<Issue>();
		for (Issue i : state.issues) {
			if (i.status == status && (category <= 0 || i.goods.categoryId == category)) {
				list.add(i);
			}
		}
		Comparator<Issue> order;
		if (flag == QueryIssueGoodsReq.PROGRESS) {
			order = Comparator.comparingDouble((Issue i) -> -(double) i.taken() / i.places());
		} else if (flag == QueryIssueGoodsReq.HOT) {
			order = Comparator.comparingLong((Issue i) -> i.openTime);
		} else if (flag == QueryIssueGoodsReq.PRICE) {
			order = Comparator.comparingLong((Issue i) -> -i.openTime);
		} else {
			order = Comparator.comparingLong((Issue i) -> -i.createTime);
		}
		Collections.sort(list, order.thenComparingLong(i -> -i.id));
		List<Map<String, Object>> issues = new ArrayList<Map<String, Object>>();
		for (Issue i : page(list, req.get("pageNo"))) {
			issues.add(issue(store, i));
		}
		return PlayServer.ok("issues", issues);
	}

	/** The issue's buyers, latest first, each with the count of places and the purchases. */
	static Map<String, Object> queryJoinDuoBaoRecord(Store store, Map<String, Object> req) {
		settle(store);
		Issue issue = issue(store, req.get("issueId"));
		if (issue == null) {
			return fail("期次不存在");
		}
		Map<String, Map<String, Object>> buyers = new LinkedHashMap<String, Map<String, Object>>();
		for (int n = issue.joins.size() - 1; n >= 0; n--) {
			Join j = issue.joins.get(n);
			Map<String, Object> pay = buyers.get(j.customerId);
			if (pay == null) {
				pay = new LinkedHashMap<String, Object>();
				pay.put("count", 0);
				pay.put("friend", friend(store, j.customerId));
				pay.put("sales", new ArrayList<Map<String, Object>>());
				boolean win = j.customerId.equals(issue.winnerId);
				pay.put("win", win ? 1 : 0);
				pay.put("winTime", win ? issue.openTime : null);
				buyers.put(j.customerId, pay);
			}
			pay.put("count", (Integer) pay.get("count") + j.count);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> sales = (List<Map<String, Object>>) pay.get("sales");
			sales.add(sale(store, issue, j));
		}
		return PlayServer.ok("payList", page(new ArrayList<Map<String, Object>>(buyers.values()), req.get("pageNO")));
	}

	/** One buyer's places in an issue, one record per place with its number. */
	static Map<String, Object> queryJoinList(Store store, Map<String, Object> req) {
		settle(store);
		Issue issue = issue(store, req.get("issueId"));
		if (issue == null) {
			return fail("期次不存在");
		}
		String buyer = String.valueOf(number(req.get("friendId")));
		List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();
		for (Join j : issue.joins) {
			if (j.customerId.equals(buyer)) {
				for (int k = 0; k < j.count; k++) {
					Map<String, Object> place = sale(store, issue, j);
					place.put("count", 1);
					place.put("number", String.valueOf(j.firstNumber + k));
					places.add(place);
				}
			}
		}
		return PlayServer.ok("saleList", page(places, req.get("pageNo")));
	}

	/** The goods' drawn issues, latest first, each as its winner's purchase of the lucky number. */
	static Map<String, Object> queryHistoryOpen(Store store, Map<String, Object> req) {
		State state = settle(store);
		long goodsId = number(req.get("goodsId"));
		List<Issue> drawn = new ArrayList<Issue>();
		for (Issue i : state.issues) {
			if (i.goods.id == goodsId && i.status == END) {
				drawn.add(i);
			}
		}
		Collections.sort(drawn, Comparator.comparingLong((Issue i) -> -i.openTime));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Issue i : page(drawn, req.get("pageNo"))) {
			Join first = null;
			for (Join j : i.joins) {
				if (j.customerId.equals(i.winnerId) && first == null) {
					first = j;
				}
			}
			Map<String, Object> sale = sale(store, i, first);
			sale.put("count", winnerCount(i));
			sale.put("number", String.valueOf(i.luckNumber));
			list.add(sale);
		}
		return PlayServer.ok("saleList", list);
	}

	/** The customer's issues, latest joined first, with the places taken and whether they won. */
	static Map<String, Object> queryStatistics(Store store, Map<String, Object> req) {
		State state = settle(store);
		final String customerId = CustomerModule.text(req, "id");
		final Map<Issue, Long> last = new LinkedHashMap<Issue, Long>();
		for (Issue i : state.issues) {
			for (Join j : i.joins) {
				if (j.customerId.equals(customerId)) {
					last.put(i, j.time);
				}
			}
		}
		List<Issue> mine = new ArrayList<Issue>(last.keySet());
		Collections.sort(mine, Comparator.comparingLong((Issue i) -> -last.get(i)));
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		for (Issue i : page(mine, req.get("pageNo"))) {
			int count = 0;
			for (Join j : i.joins) {
				count += j.customerId.equals(customerId) ? j.count : 0;
			}
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("goods", issue(store, i));
			record.put("joinCount", count);
			record.put("luck", customerId.equals(i.winnerId) ? 1 : 0);
			records.add(record);
		}
		return PlayServer.ok("joinRecords", records);
	}

	// ---- answers ----

	/** An IssueGoods; an opening or drawn one carries the draw's inputs as its sales. */
	static Map<String, Object> issue(Store store, Issue i) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("issueId", i.id);
		m.put("issueNumber", i.number);
		Map<String, Object> goods = new LinkedHashMap<String, Object>();
		goods.put("id", i.goods.id);
		goods.put("title", i.goods.title);
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (String url : i.goods.images) {
			images.add(Collections.<String, Object>singletonMap("url", url));
		}
		goods.put("images", images);
		m.put("goods", goods);
		m.put("salePrice", i.salePrice);
		m.put("devideUnit", i.unit);
		m.put("joinCount", i.taken());
		m.put("createTime", i.createTime);
		m.put("status", i.status);
		if (i.status != SALE) {
			List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();
			for (Join j : i.inputs) {
				sales.add(sale(store, i, j));
			}
			m.put("sales", sales);
			m.put("totalTimes", i.totalTimes);
			m.put("beginOpenTime", i.beginOpenTime);
			m.put("openTime", i.openTime);
			m.put("remainingTime", Math.max(0, i.openTime - System.currentTimeMillis()));
		}
		if (i.status == END) {
			m.put("luckNumber", i.luckNumber);
			m.put("winner", friend(store, i.winnerId));
			m.put("winnerJoinCount", winnerCount(i));
		}
		return m;
	}

	/** A SaleGoods for one purchase; showTime is its time to the millisecond. */
	static Map<String, Object> sale(Store store, Issue i, Join j) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("issueId", i.id);
		m.put("issueNumber", i.number);
		m.put("buyer", friend(store, j.customerId));
		m.put("saleTime", j.time);
		m.put("count", j.count);
		m.put("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(j.time)));
		m.put("openTime", i.status == END ? i.openTime : null);
		return m;
	}

	/** A Friend from the customer's fields. */
	static Map<String, Object> friend(Store store, String customerId) {
		Map<String, Object> c = store.customer(customerId);
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("id", Long.valueOf(customerId));
		if (c != null) {
			f.put("openId", c.get("openId"));
			f.put("nickName", c.get("nickName"));
			f.put("headImageUrl", c.get("headImg"));
			f.put("gender", c.get("gender"));
			f.put("province", c.get("province"));
			f.put("city", c.get("city"));
			f.put("signInfo", c.get("signInfo"));
		}
		return f;
	}

	static int winnerCount(Issue i) {
		int count = 0;
		for (Join j : i.joins) {
			count += j.customerId.equals(i.winnerId) ? j.count : 0;
		}
		return count;
	}

	static Map<String, Object> fail(String descr) {
		return PlayServer.error(ErrorEnums.DATA_ERROR.getErrorCode(), descr);
	}

	static <T> List<T> page(List<T> list, Object pageNo) {
		int page = (int) Math.max(1, number(pageNo));
		int from = Math.min(list.size(), (page - 1) * PAGE);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	static long number(Object value) {
		return value == null || String.valueOf(value).length() == 0 ? 0 : Long.parseLong(String.valueOf(value));
	}

	static State state(Store store) {
		synchronized (store) {
			return (State) store.area(AREA).get("state");
		}
	}

	static Issue issue(Store store, Object id) {
		long issueId = number(id);
		for (Issue i : state(store).issues) {
			if (i.id == issueId) {
				return i;
			}
		}
		return null;
	}

	// ---- the seed ----

	@SuppressWarnings("unchecked")
	private static void load(String root, Store store) {
		Map<String, Object> seed;
		try (InputStream in = DuoBaoModule.class.getResourceAsStream("duobao-seed.json")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", root);
			seed = new ObjectMapper().readValue(text, Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		State state = state(store);
		state.categorys.addAll((List<Object>) seed.get("categories"));
		long now = System.currentTimeMillis();
		for (Map<String, Object> g : (List<Map<String, Object>>) seed.get("goods")) {
			Goods goods = new Goods();
			goods.id = number(g.get("id"));
			goods.categoryId = number(g.get("categoryId"));
			goods.title = (String) g.get("title");
			goods.price = number(g.get("price"));
			goods.unit = number(g.get("unit"));
			goods.images.addAll((List<String>) g.get("images"));
			state.goods.add(goods);
		}
		for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("issues")) {
			Goods goods = null;
			for (Goods g : state.goods) {
				goods = g.id == number(s.get("goodsId")) ? g : goods;
			}
			Issue issue = startNext(store, goods, now);
			issue.createTime = now - number(s.get("hoursAgo")) * 3600000L;
			long time = issue.createTime;
			for (Map<String, Object> j : (List<Map<String, Object>>) s.get("joins")) {
				time = now - number(j.get("minutesAgo")) * 60000L;
				join(issue, String.valueOf(j.get("customer")), (int) number(j.get("count")), time);
			}
			if (issue.taken() == issue.places()) {
				close(store, issue, time, s.containsKey("openInMinutes") ? now + number(s.get("openInMinutes")) * 60000L : time);
			}
		}
		for (Goods g : state.goods) {
			startNext(store, g, now);
		}
	}
}
