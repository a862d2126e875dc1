// Part of the server stand-in: the guess server's wallet calls (orders and payment, deposit
// records, wallet password, withdraw accounts and withdrawals, rewards received).
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.PayType;
import com.welvivel.guess.protocol.enums.PayWay;
import com.welvivel.guess.protocol.enums.WithdrawStatus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet's state lives in store.area("wallet"): "orders" (orderId, customerId, goodsId, amount
 * in fen, payWay, payType, paid, time), "accounts" (accountId, customerId, accountType, account,
 * userName, phone) and "withdraws" (transNo, customerId, accountId, amount in fen, status, time).
 * Money moves through the Store ledger: a paid recharge is credited as "recharge" (the type
 * RedModule's queryWallet counts as paid in), a withdrawal debited as "withdraw". Draw orders
 * (payType "01") are DuoBaoModule's: makeOrder and pay hand them to it. The wallet password is
 * the customer's field "walletPassword". A request names its customer by "id" (or by "imei"
 * where the call takes one). Lists come newest first, PAGE_SIZE to a page.
 */
public class WalletModule implements Module {

	static final int PAGE_SIZE = 10;
	/** The smallest withdrawal in fen (50 yuan). */
	static final long WITHDRAW_MIN = 5000;

	@Override
	public void register(final PlayServer server, final Store store) {
		server.on("makeOrder", req -> {
			if (PayType.PAY_DUOBAO.getType().equals(req.get("payType"))) {
				return DuoBaoModule.makeDrawOrder(store, req);
			}
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				if (store.customer(id) == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				long amount;
				try {
					amount = new BigDecimal(String.valueOf(req.get("amount")).trim()).movePointRight(2).longValueExact();
				} catch (RuntimeException e) {
					return PlayServer.error(ErrorEnums.DATA_ERROR);
				}
				if (amount <= 0) {
					return PlayServer.error(ErrorEnums.DATA_ERROR);
				}
				Map<String, Object> order = new LinkedHashMap<String, Object>();
				order.put("orderId", String.valueOf(store.nextId()));
				order.put("customerId", id);
				order.put("goodsId", CustomerModule.text(req, "goodsId"));
				order.put("amount", amount);
				order.put("payWay", CustomerModule.text(req, "payWay"));
				order.put("payType", CustomerModule.text(req, "payType"));
				order.put("paid", false);
				order.put("time", System.currentTimeMillis());
				list(store, "orders").add(order);
				// The order string handed to the payment SDK; its notify_url is where the payment
				// side reports a paid order (the pay call).
				String info = "out_trade_no=" + order.get("orderId") + "&total_amount="
						+ BigDecimal.valueOf(amount, 2).toPlainString() + "&subject="
						+ (PayType.PAY_DUOBAO.getType().equals(order.get("payType")) ? "duobao" : "recharge") + "&notify_url="
						+ URLEncoder.encode(server.root() + "/guess_transaction/pay.htm", "UTF-8");
				return PlayServer.ok("result", info);
			}
		});
		server.on("pay", req -> {
			Map<String, Object> draw = DuoBaoModule.payDrawOrder(store, req);
			if (draw != null) {
				return draw;
			}
			synchronized (store) {
				Map<String, Object> order = order(store, CustomerModule.text(req, "orderInfo"));
				if (order == null) {
					return PlayServer.error(ErrorEnums.DATA_ERROR);
				}
				if (!Boolean.TRUE.equals(order.get("paid"))) {
					String customer = (String) order.get("customerId");
					long amount = (Long) order.get("amount");
					if (PayWay.YHB_ACCOUNT.getType().equals(order.get("payWay"))) {
						if (!store.debit(customer, "pay", amount)) {
							return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
						}
					} else if (PayType.RECHARGE.getType().equals(order.get("payType"))) {
						store.credit(customer, "recharge", amount);
					}
					order.put("paid", true);
				}
				return PlayServer.ok();
			}
		});
		server.on("queryPointOrder", req -> {
			synchronized (store) {
				String id = customerId(store, req);
				List<Map<String, Object>> deposits = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : list(store, "orders")) {
					if (o.get("customerId").equals(id) && PayType.RECHARGE.getType().equals(o.get("payType"))) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("taskName", "充值 " + (Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "未支付"));
						row.put("point", o.get("amount"));
						row.put("provider", PayWay.YHB_ACCOUNT.getType().equals(o.get("payWay")) ? "钱包" : "支付宝");
						row.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) o.get("time"))));
						deposits.add(row);
					}
				}
				return PlayServer.ok("orders", page(deposits, req));
			}
		});
		server.on("settingPassword", req -> {
			synchronized (store) {
				Map<String, Object> customer = store.customer(CustomerModule.text(req, "id"));
				if (customer == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				customer.put("walletPassword", CustomerModule.text(req, "walletPassword"));
				return PlayServer.ok();
			}
		});
		Handler check = req -> {
			synchronized (store) {
				Map<String, Object> customer = store.customer(CustomerModule.text(req, "id"));
				if (customer == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				Object password = customer.get("walletPassword");
				if (password == null || "".equals(password)) {
					return PlayServer.error(ErrorEnums.PAY_PASSWORD_EMPTY);
				}
				if (!password.equals(CustomerModule.text(req, "walletPassword"))) {
					return PlayServer.error(ErrorEnums.PAY_PASSWORD_INVALID);
				}
				return PlayServer.ok();
			}
		};
		server.on("checkPassword", check);
		server.on("checkPwd", check);
		server.on("addWithdrawAccount", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				if (store.customer(id) == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				String type = CustomerModule.text(req, "accountType");
				String account = CustomerModule.text(req, "account");
				for (Map<String, Object> a : list(store, "accounts")) {
					if (a.get("customerId").equals(id) && a.get("accountType").equals(type) && a.get("account").equals(account)) {
						return PlayServer.error(ErrorEnums.WITHDRAW_ACCOUNT_EXIST);
					}
				}
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("accountId", store.nextId());
				a.put("customerId", id);
				a.put("accountType", type);
				a.put("account", account);
				a.put("userName", CustomerModule.text(req, "userName"));
				a.put("phone", CustomerModule.text(req, "phone"));
				list(store, "accounts").add(a);
				return PlayServer.ok();
			}
		});
		server.on("queryWithdrawAccount", req -> {
			synchronized (store) {
				String id = customerId(store, req);
				List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : list(store, "accounts")) {
					if (a.get("customerId").equals(id)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>(a);
						row.remove("customerId");
						row.remove("phone");
						accounts.add(row);
					}
				}
				return PlayServer.ok("accounts", page(accounts, req));
			}
		});
		server.on("withdraw", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				Map<String, Object> account = null;
				for (Map<String, Object> a : list(store, "accounts")) {
					if (a.get("customerId").equals(id) && String.valueOf(a.get("accountId")).equals(CustomerModule.text(req, "accountId"))) {
						account = a;
					}
				}
				if (account == null) {
					return PlayServer.error(ErrorEnums.WITHDRAW_ACCOUNT_NOT_EXIST);
				}
				long amount = ((Number) req.get("amount")).longValue();
				if (amount < WITHDRAW_MIN) {
					return PlayServer.error(ErrorEnums.WITHDRAW_AMOUNT_LESS_THAN);
				}
				if (amount > RedModule.withdrawable(store, id) || !store.debit(id, "withdraw", amount)) {
					return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
				}
				Map<String, Object> w = new LinkedHashMap<String, Object>();
				w.put("transNo", String.valueOf(store.nextId()));
				w.put("customerId", id);
				w.put("accountId", account.get("accountId"));
				w.put("amount", amount);
				w.put("status", WithdrawStatus.INIT.getStatus());
				w.put("time", System.currentTimeMillis());
				list(store, "withdraws").add(w);
				return PlayServer.ok("transNo", w.get("transNo"));
			}
		});
		server.on("queryWithdrawRecord", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> w : list(store, "withdraws")) {
					if (w.get("customerId").equals(id)) {
						Map<String, Object> account = null;
						for (Map<String, Object> a : list(store, "accounts")) {
							if (a.get("accountId").equals(w.get("accountId"))) {
								account = a;
							}
						}
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("accountId", String.valueOf(w.get("accountId")));
						row.put("accountType", account.get("accountType"));
						row.put("account", account.get("account"));
						row.put("userName", account.get("userName"));
						row.put("amount", BigDecimal.valueOf((Long) w.get("amount"), 2).toPlainString());
						row.put("status", w.get("status"));
						row.put("statusDescr", WithdrawStatus.getStatusDescr((String) w.get("status")));
						row.put("createTime", w.get("time"));
						row.put("transNo", w.get("transNo"));
						records.add(row);
					}
				}
				return PlayServer.ok("records", page(records, req));
			}
		});
		server.on("queryRewardOrder", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				Map<String, Object> me = store.customer(id);
				List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> rewards = (List<Map<String, Object>>) store.area("forum").get("rewards");
				for (Map<String, Object> r : rewards == null ? new ArrayList<Map<String, Object>>() : rewards) {
					if (String.valueOf(r.get("toId")).equals(id)) {
						Map<String, Object> from = store.customer(String.valueOf(r.get("fromId")));
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("rewardImei", me == null ? null : me.get("imei"));
						row.put("rewardNickname", me == null ? null : me.get("nickName"));
						row.put("fromImei", from == null ? null : from.get("imei"));
						row.put("fromNickname", from == null ? null : from.get("nickName"));
						row.put("point", ((Number) r.get("amount")).longValue());
						row.put("createTime", r.get("time"));
						orders.add(row);
					}
				}
				return PlayServer.ok("orders", page(orders, req));
			}
		});
	}

	/** The area's list under this key, made empty on first use. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Store store, String key) {
		Map<String, Object> area = store.area("wallet");
		List<Map<String, Object>> list = (List<Map<String, Object>>) area.get(key);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			area.put(key, list);
		}
		return list;
	}

	/** The order named by out_trade_no in an order string, or null. */
	static Map<String, Object> order(Store store, String orderInfo) {
		if (orderInfo != null) {
			for (String pair : orderInfo.split("&")) {
				if (pair.startsWith("out_trade_no=")) {
					for (Map<String, Object> o : list(store, "orders")) {
						if (o.get("orderId").equals(pair.substring("out_trade_no=".length()))) {
							return o;
						}
					}
				}
			}
		}
		return null;
	}

	/** The customer named by the request's "imei" when it has one, else by its "id". */
	static String customerId(Store store, Map<String, Object> req) {
		String imei = CustomerModule.text(req, "imei");
		if (imei != null) {
			for (Map<String, Object> c : store.customers()) {
				if (imei.equals(c.get("imei"))) {
					return String.valueOf(c.get("id"));
				}
			}
			return null;
		}
		return CustomerModule.text(req, "id");
	}

	/** Newest first, the page "pageNo" (from 1) of PAGE_SIZE rows. */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> req) {
		List<Map<String, Object>> newest = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(newest);
		Object no = req.get("pageNo");
		int from = ((no instanceof Number ? ((Number) no).intValue() : 1) - 1) * PAGE_SIZE;
		return from < 0 || from >= newest.size() ? new ArrayList<Map<String, Object>>()
				: newest.subList(from, Math.min(from + PAGE_SIZE, newest.size()));
	}
}
