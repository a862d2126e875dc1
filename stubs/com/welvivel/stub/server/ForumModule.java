// Part of the server stand-in: the guess server's forum calls and the ad_facade file upload.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FocusStatus;
import com.welvivel.guess.protocol.enums.ForumStatus;
import com.welvivel.guess.protocol.enums.QueryForumType;
import com.welvivel.guess.protocol.enums.RedType;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The forum. Its state is kept in {@code store.area("forum")}, read and changed inside
 * {@code synchronized (store)}:
 * <ul>
 * <li>"categories": Maps with the ForumCategory field names (id, name, descr, createDesc, free, open,
 * price in fen), from forum-seed.json;</li>
 * <li>"posts": Maps forumId (Long), title, info, customerId (String), categoryId (Long), createTime
 * (Long, ms), forumStatus (Integer), imgUrls, likers and focusers (Lists of customer ids) and, for a
 * post made by a red envelope sent to a category, redOrderId, redType, amount (fen), token, redLat,
 * redLng;</li>
 * <li>"replies": Maps replyForumId (Long), forumId, customerId, replyContent, replyTime (ms), imgUrls,
 * likers;</li>
 * <li>"againReplies": Maps id, replyForumId, customerId, replyer, replyContent, replyTime;</li>
 * <li>"rewards": Maps {fromId, toId (customer ids), forumId (the post's or the reply's id), amount
 * (Long, fen), time (Long, ms)}; the amount moves from the rewarder's wallet (ledger type
 * "rewardOut") to the author's ("rewardIn").</li>
 * </ul>
 * An envelope that RedModule keeps in {@code store.area("red").get("reds")} with a categoryId is
 * shown as a post of that category (its remark the text) from the next forum call on.
 * <p>
 * "ad/uploadResource" (where AdService sends forum and reply pictures; AdModule answers the
 * screenshots of "ad/uploadFile") answers the uploaded files (kept by the server in its files folder)
 * as UploadFileResp: resourceId is the request's taskId (a new id without one), resourceType its
 * taskType, resourceUrls the files' /files/ URLs in part order. bindImg then gives those URLs to a
 * post (resourceType 5) or a reply (6).
 */
public class ForumModule implements Module {

	static final int PAGE = 10;
	static final int POST_IMAGES = 5;
	static final int REPLY_IMAGES = 6;
	private static final int HOT = 0;

	@Override
	public void register(PlayServer server, Store store) {
		seed(server, store);
		server.on("queryForumCategory", req -> {
			synchronized (store) {
				return PlayServer.ok("categorys", page(list(store, "categories"), req));
			}
		});
		server.on("queryForums", req -> forums(store, req, null));
		server.on("queryFocusForums", req -> forums(store, req, "focus"));
		server.on("queryForumByCategory", req -> forums(store, req, "category"));
		server.on("queryMyForum", req -> forums(store, req, "mine"));
		server.on("queryMyReplyForums", req -> forums(store, req, "replied"));
		server.on("queryMyReplyFloorForums", req -> forums(store, req, "floor"));
		server.on("createForum", req -> createForum(store, req));
		server.on("auditForum", req -> {
			synchronized (store) {
				Map<String, Object> post = find(store, "posts", "forumId", req.get("forumId"));
				if (post == null) {
					return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
				}
				post.put("forumStatus", number(req.get("forumStatus")).intValue());
				return PlayServer.ok();
			}
		});
		server.on("focus", req -> focus(store, req, true));
		server.on("queryFocus", req -> focus(store, req, false));
		server.on("forumLike", req -> like(store, req));
		server.on("forumReward", req -> reward(store, req));
		server.on("replyForum", req -> {
			synchronized (store) {
				if (find(store, "posts", "forumId", req.get("forumId")) == null) {
					return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
				}
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("replyForumId", store.nextId());
				reply.put("forumId", number(req.get("forumId")).longValue());
				reply.put("customerId", CustomerModule.text(req, "id"));
				reply.put("replyContent", req.get("replyContent"));
				reply.put("replyTime", System.currentTimeMillis());
				reply.put("imgUrls", new ArrayList<String>());
				reply.put("likers", new ArrayList<String>());
				list(store, "replies").add(reply);
				return PlayServer.ok("replyId", reply.get("replyForumId"));
			}
		});
		server.on("queryReplyForum", req -> {
			synchronized (store) {
				String viewer = CustomerModule.text(req, "id");
				List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : list(store, "replies")) {
					if (r.get("forumId").equals(number(req.get("forumId")).longValue())) {
						replies.add(r);
					}
				}
				replies.sort(newest("replyTime", "replyForumId"));
				if (QueryForumType.HOT.name().equals(req.get("queryType"))) {
					replies.sort(Comparator.comparing((Map<String, Object> r) -> ((List<?>) r.get("likers")).size())
							.thenComparing(r -> count(store, "againReplies", "replyForumId", r.get("replyForumId")))
							.reversed());
				}
				List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : page(replies, req)) {
					answer.add(reply(store, r, viewer));
				}
				return PlayServer.ok("replyForums", answer);
			}
		});
		server.on("againReply", req -> {
			synchronized (store) {
				if (find(store, "replies", "replyForumId", req.get("replyForumId")) == null) {
					return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
				}
				Map<String, Object> again = new LinkedHashMap<String, Object>();
				again.put("id", store.nextId());
				again.put("replyForumId", number(req.get("replyForumId")).longValue());
				again.put("customerId", CustomerModule.text(req, "id"));
				again.put("replyer", req.get("replyer"));
				again.put("replyContent", req.get("replyContent"));
				again.put("replyTime", System.currentTimeMillis());
				list(store, "againReplies").add(again);
				return PlayServer.ok();
			}
		});
		server.on("queryAgainReplyForum", req -> {
			synchronized (store) {
				List<Map<String, Object>> agains = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : list(store, "againReplies")) {
					if (a.get("replyForumId").equals(number(req.get("forumId")).longValue())) {
						agains.add(a);
					}
				}
				agains.sort(newest("replyTime", "id"));
				List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : page(agains, req)) {
					Map<String, Object> vo = new LinkedHashMap<String, Object>();
					vo.put("customer", customer(store, (String) a.get("customerId")));
					vo.put("replyer", a.get("replyer"));
					vo.put("replyContent", a.get("replyContent"));
					vo.put("replyTime", a.get("replyTime"));
					answer.add(vo);
				}
				return PlayServer.ok("forums", answer);
			}
		});
		server.on("ad/uploadResource", req -> {
			Map<String, File> files = new TreeMap<String, File>();
			for (Map.Entry<String, Object> e : req.entrySet()) {
				if (e.getValue() instanceof File) {
					files.put(e.getKey(), (File) e.getValue());
				}
			}
			List<String> urls = new ArrayList<String>();
			for (File f : files.values()) {
				urls.add(server.fileUrl(f.getName()));
			}
			Object taskId = CustomerModule.text(req, "taskId");
			return PlayServer.ok("resourceId", taskId == null ? store.nextId() : number(taskId).longValue(),
					"resourceType", number(req.get("taskType")).intValue(), "resourceUrls", urls);
		});
		server.on("bindImg", req -> {
			synchronized (store) {
				int type = number(req.get("resourceType")).intValue();
				Map<String, Object> target = type == POST_IMAGES ? find(store, "posts", "forumId", req.get("resourceId"))
						: type == REPLY_IMAGES ? find(store, "replies", "replyForumId", req.get("resourceId")) : null;
				if (target == null) {
					return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
				}
				@SuppressWarnings("unchecked")
				List<String> urls = (List<String>) target.get("imgUrls");
				if (req.get("resourceUrls") != null) {
					for (Object url : (List<?>) req.get("resourceUrls")) {
						urls.add(String.valueOf(url));
					}
				}
				return PlayServer.ok();
			}
		});
	}

	/** The lists of posts: all (hot or new, or with a keyword), focused, of a category, or the customer's own. */
	private Map<String, Object> forums(Store store, Map<String, Object> req, String which) {
		synchronized (store) {
			linkRed(store);
			String viewer = CustomerModule.text(req, "id");
			String keyword = CustomerModule.text(req, "keyword");
			List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : list(store, "posts")) {
				int status = (Integer) p.get("forumStatus");
				boolean shown = which != null && which.equals("mine") ? status != ForumStatus.DELETE.getStatus()
						: status == ForumStatus.NORMAL.getStatus() || status == ForumStatus.UNAUDIT.getStatus();
				if (!shown || keyword != null && !(p.get("title") + " " + p.get("info")).contains(keyword)) {
					continue;
				}
				if (which == null || which.equals("focus") && ((List<?>) p.get("focusers")).contains(viewer)
						|| which.equals("category") && p.get("categoryId").equals(number(req.get("categoryId")).longValue())
						|| which.equals("mine") && p.get("customerId").equals(viewer)
						|| which.equals("replied") && wrote(store, "replies", "forumId", p.get("forumId"), viewer)
						|| which.equals("floor") && wroteFloor(store, p.get("forumId"), viewer)) {
					posts.add(p);
				}
			}
			posts.sort(newest("createTime", "forumId"));
			if (number(req.get("queryFlag")).intValue() == HOT) {
				posts.sort(Comparator.comparing((Map<String, Object> p) -> count(store, "replies", "forumId", p.get("forumId")))
						.thenComparing(p -> ((List<?>) p.get("likers")).size()).reversed());
			}
			List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : page(posts, req)) {
				answer.add(forum(store, p, viewer));
			}
			return PlayServer.ok("forums", answer);
		}
	}

	private Map<String, Object> createForum(Store store, Map<String, Object> req) {
		synchronized (store) {
			String id = CustomerModule.text(req, "id");
			Map<String, Object> category = find(store, "categories", "id", req.get("categoryId"));
			if (store.customer(id) == null) {
				return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
			}
			if (category == null) {
				return PlayServer.error(ErrorEnums.DATA_ERROR);
			}
			for (Map<String, Object> p : list(store, "posts")) {
				if (p.get("title").equals(req.get("forumTitle"))) {
					return PlayServer.error(ErrorEnums.FORUM_EXIST);
				}
			}
			if (number(category.get("free")).intValue() == 1
					&& !store.debit(id, "forumFee", number(category.get("price")).longValue())) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			Map<String, Object> post = post(store, (String) req.get("forumTitle"), (String) req.get("forumInfo"), id,
					number(req.get("categoryId")).longValue(), System.currentTimeMillis());
			return PlayServer.ok("forumId", post.get("forumId"));
		}
	}

	/** focus follows a post or stops following it; queryFocus only tells. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> focus(Store store, Map<String, Object> req, boolean change) {
		synchronized (store) {
			Map<String, Object> post = find(store, "posts", "forumId", req.get("forumId"));
			if (post == null) {
				return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
			}
			List<String> focusers = (List<String>) post.get("focusers");
			String viewer = CustomerModule.text(req, "id");
			if (change && !focusers.remove(viewer)) {
				focusers.add(viewer);
			}
			FocusStatus status = focusers.contains(viewer) ? FocusStatus.FOCUS : FocusStatus.CANCEL;
			return PlayServer.ok("focusStatus", status.name(), "focusCount", focusers.size());
		}
	}

	/** A like counts once per customer; forumType 0 likes a post, 1 a reply. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> like(Store store, Map<String, Object> req) {
		synchronized (store) {
			Map<String, Object> target = target(store, req);
			if (target == null) {
				return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
			}
			List<String> likers = (List<String>) target.get("likers");
			String viewer = CustomerModule.text(req, "id");
			if (!likers.contains(viewer)) {
				likers.add(viewer);
			}
			return PlayServer.ok("status", FocusStatus.FOCUS.getStatus(), "likers", customers(store, likers));
		}
	}

	private Map<String, Object> reward(Store store, Map<String, Object> req) {
		synchronized (store) {
			Map<String, Object> target = target(store, req);
			if (target == null) {
				return PlayServer.error(ErrorEnums.FORUM_NOT_EXIST);
			}
			String from = CustomerModule.text(req, "id");
			Object forumId = target.get(target.containsKey("replyForumId") ? "replyForumId" : "forumId");
			for (Map<String, Object> r : list(store, "rewards")) {
				if (r.get("forumId").equals(forumId) && r.get("fromId").equals(from)) {
					return PlayServer.error(ErrorEnums.FORUM_REWARD__EXIST);
				}
			}
			long amount = number(req.get("amount")).longValue();
			if (amount < 1 || store.customer(from) == null) {
				return PlayServer.error(ErrorEnums.DATA_ERROR);
			}
			if (!store.debit(from, "rewardOut", amount)) {
				return PlayServer.error(ErrorEnums.BALANCE_AVAILABLE);
			}
			String to = (String) target.get("customerId");
			store.credit(to, "rewardIn", amount);
			Map<String, Object> reward = new LinkedHashMap<String, Object>();
			reward.put("fromId", from);
			reward.put("toId", to);
			reward.put("forumId", forumId);
			reward.put("amount", amount);
			reward.put("time", System.currentTimeMillis());
			list(store, "rewards").add(reward);
			return PlayServer.ok("rewards", rewards(store, forumId), "rewardFlag", FocusStatus.FOCUS.getStatus(),
					"forumId", forumId);
		}
	}

	/** The post (forumType 0) or reply (1) named by forumId. */
	private Map<String, Object> target(Store store, Map<String, Object> req) {
		return number(req.get("forumType")).intValue() == 0 ? find(store, "posts", "forumId", req.get("forumId"))
				: find(store, "replies", "replyForumId", req.get("forumId"));
	}

	/** Gives each envelope sent to a category, not yet shown, its post. */
	@SuppressWarnings("unchecked")
	private void linkRed(Store store) {
		List<Map<String, Object>> reds = (List<Map<String, Object>>) store.area("red").get("reds");
		if (reds == null) {
			return;
		}
		for (Map<String, Object> red : reds) {
			if (red.get("categoryId") == null || find(store, "posts", "redOrderId", red.get("orderId")) != null) {
				continue;
			}
			int type = number(red.get("redType")).intValue();
			String remark = red.get("remark") == null ? "" : String.valueOf(red.get("remark"));
			String title = RedType.COMMON.name;
			for (RedType t : RedType.values()) {
				title = t.type == type ? t.name : title;
			}
			Map<String, Object> post = post(store, title, remark, (String) red.get("senderId"),
					number(red.get("categoryId")).longValue(), number(red.get("createTime")).longValue());
			post.put("redOrderId", red.get("orderId"));
			post.put("redType", type);
			post.put("amount", red.get("amount"));
			post.put("token", red.get("password"));
			post.put("redLat", red.get("lat"));
			post.put("redLng", red.get("lng"));
		}
	}

	private Map<String, Object> post(Store store, String title, String info, String customerId, long categoryId,
			long time) {
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		post.put("forumId", store.nextId());
		post.put("title", title);
		post.put("info", info);
		post.put("customerId", customerId);
		post.put("categoryId", categoryId);
		post.put("createTime", time);
		post.put("forumStatus", ForumStatus.NORMAL.getStatus());
		post.put("imgUrls", new ArrayList<String>());
		post.put("likers", new ArrayList<String>());
		post.put("focusers", new ArrayList<String>());
		list(store, "posts").add(post);
		return post;
	}

	/** A post as the viewer sees it, with the Forum field names. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> forum(Store store, Map<String, Object> p, String viewer) {
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		Object forumId = p.get("forumId");
		List<String> likers = (List<String>) p.get("likers");
		vo.put("forumId", forumId);
		vo.put("title", p.get("title"));
		vo.put("info", p.get("info"));
		vo.put("focusCount", ((List<?>) p.get("focusers")).size());
		vo.put("replyCount", count(store, "replies", "forumId", forumId));
		vo.put("customer", customer(store, (String) p.get("customerId")));
		vo.put("addLikes", customers(store, likers));
		vo.put("likeFlag", flag(likers.contains(viewer)));
		vo.put("rewardFlag", flag(rewarded(store, forumId, viewer)));
		vo.put("rewards", rewards(store, forumId));
		vo.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) p.get("createTime"))));
		vo.put("imgUrls", new ArrayList<Object>((List<?>) p.get("imgUrls")));
		vo.put("forumStatus", p.get("forumStatus"));
		vo.put("category", find(store, "categories", "id", p.get("categoryId")));
		if (p.get("redOrderId") != null) {
			vo.put("redOrderId", p.get("redOrderId"));
			vo.put("redType", p.get("redType"));
			vo.put("amount", BigDecimal.valueOf(number(p.get("amount")).longValue(), 2).toPlainString());
			vo.put("token", p.get("token"));
			vo.put("redLat", p.get("redLat"));
			vo.put("redLng", p.get("redLng"));
		}
		return vo;
	}

	/** A reply as the viewer sees it, with the ReplyForum field names. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> reply(Store store, Map<String, Object> r, String viewer) {
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		Object id = r.get("replyForumId");
		List<String> likers = (List<String>) r.get("likers");
		vo.put("replyForumId", id);
		vo.put("customer", customer(store, (String) r.get("customerId")));
		vo.put("replyContent", r.get("replyContent"));
		vo.put("replyTime", r.get("replyTime"));
		vo.put("supports", likers.size());
		vo.put("replyCount", count(store, "againReplies", "replyForumId", id));
		vo.put("imgUrls", new ArrayList<Object>((List<?>) r.get("imgUrls")));
		vo.put("addLikes", customers(store, likers));
		vo.put("likeFlag", flag(likers.contains(viewer)));
		vo.put("rewards", rewards(store, id));
		vo.put("rewardFlag", flag(rewarded(store, id, viewer)));
		return vo;
	}

	private static int flag(boolean on) {
		return (on ? FocusStatus.FOCUS : FocusStatus.CANCEL).getStatus();
	}

	private List<Map<String, Object>> rewards(Store store, Object forumId) {
		List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list(store, "rewards")) {
			if (r.get("forumId").equals(forumId)) {
				Map<String, Object> vo = new LinkedHashMap<String, Object>();
				vo.put("customer", customer(store, (String) r.get("fromId")));
				vo.put("amount", r.get("amount"));
				rewards.add(vo);
			}
		}
		return rewards;
	}

	private boolean rewarded(Store store, Object forumId, String viewer) {
		for (Map<String, Object> r : list(store, "rewards")) {
			if (r.get("forumId").equals(forumId) && r.get("fromId").equals(viewer)) {
				return true;
			}
		}
		return false;
	}

	private boolean wrote(Store store, String name, String field, Object value, String viewer) {
		for (Map<String, Object> m : list(store, name)) {
			if (m.get(field).equals(value) && m.get("customerId").equals(viewer)) {
				return true;
			}
		}
		return false;
	}

	private boolean wroteFloor(Store store, Object forumId, String viewer) {
		for (Map<String, Object> r : list(store, "replies")) {
			if (r.get("forumId").equals(forumId) && wrote(store, "againReplies", "replyForumId", r.get("replyForumId"), viewer)) {
				return true;
			}
		}
		return false;
	}

	private static int count(Store store, String name, String field, Object value) {
		int n = 0;
		for (Map<String, Object> m : list(store, name)) {
			n += m.get(field).equals(value) ? 1 : 0;
		}
		return n;
	}

	/** Newest first by the time field, then by the id field. */
	private static Comparator<Map<String, Object>> newest(String time, String id) {
		return Comparator.comparing((Map<String, Object> m) -> (Long) m.get(time))
				.thenComparing(m -> (Long) m.get(id)).reversed();
	}

	/** The customer with the Customer field names, or null. */
	private static Map<String, Object> customer(Store store, String id) {
		Map<String, Object> c = store.customer(id);
		if (c == null) {
			return null;
		}
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		for (String field : new String[] { "id", "openId", "imei", "nickName", "headImg", "gender", "province", "city",
				"phoneMode", "phoneOsVer", "signInfo" }) {
			vo.put(field, c.get(field));
		}
		return vo;
	}

	private static List<Map<String, Object>> customers(Store store, List<String> ids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : ids) {
			list.add(customer(store, id));
		}
		return list;
	}

	/** The page "pageNo" (from 1) of PAGE entries. */
	private static <T> List<T> page(List<T> all, Map<String, Object> req) {
		int from = Math.max(0, (number(req.get("pageNo")).intValue() - 1) * PAGE);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
	}

	/** The entry of a list whose field has the given number, or null. */
	private static Map<String, Object> find(Store store, String name, String field, Object value) {
		for (Map<String, Object> m : list(store, name)) {
			Object v = m.get(field);
			if (v != null && value != null && (v instanceof Number ? ((Number) v).longValue() == number(value).longValue()
					: v.equals(value))) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Store store, String name) {
		Map<String, Object> area = store.area("forum");
		if (area.get(name) == null) {
			area.put(name, new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) area.get(name);
	}

	static Number number(Object value) {
		if (value == null || String.valueOf(value).length() == 0) {
			return 0;
		}
		return value instanceof Number ? (Number) value : new BigDecimal(String.valueOf(value));
	}

	/**
	 * Reads forum-seed.json: its categories, its posts (by seed customers, made hoursAgo; each with
	 * its likers and focusers), their replies (post: the index of the post) and those replies' floor
	 * replies (reply: the index of the reply).
	 */
	@SuppressWarnings("unchecked")
	private void seed(PlayServer server, Store store) {
		Map<String, Object> seed;
		try (InputStream in = ForumModule.class.getResourceAsStream("forum-seed.json")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{root}", server.root());
			seed = new ObjectMapper().readValue(text, Map.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		synchronized (store) {
			long now = System.currentTimeMillis();
			for (Map<String, Object> c : (List<Map<String, Object>>) seed.get("categories")) {
				Map<String, Object> category = new LinkedHashMap<String, Object>(c);
				category.put("id", number(c.get("id")).longValue());
				list(store, "categories").add(category);
			}
			List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("posts")) {
				Map<String, Object> post = post(store, (String) s.get("title"), (String) s.get("info"),
						(String) s.get("customerId"), number(s.get("categoryId")).longValue(),
						now - number(s.get("hoursAgo")).longValue() * 3600000L);
				for (String field : new String[] { "imgUrls", "likers", "focusers" }) {
					((List<Object>) post.get(field)).addAll((List<Object>) s.get(field));
				}
				if (s.get("forumStatus") != null) {
					post.put("forumStatus", number(s.get("forumStatus")).intValue());
				}
				posts.add(post);
			}
			List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("replies")) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("replyForumId", store.nextId());
				reply.put("forumId", posts.get(number(s.get("post")).intValue()).get("forumId"));
				reply.put("customerId", s.get("customerId"));
				reply.put("replyContent", s.get("replyContent"));
				reply.put("replyTime", now - number(s.get("hoursAgo")).longValue() * 3600000L);
				reply.put("imgUrls", new ArrayList<String>());
				reply.put("likers", new ArrayList<String>((List<String>) s.get("likers")));
				list(store, "replies").add(reply);
				replies.add(reply);
			}
			for (Map<String, Object> s : (List<Map<String, Object>>) seed.get("againReplies")) {
				Map<String, Object> again = new LinkedHashMap<String, Object>();
				again.put("id", store.nextId());
				again.put("replyForumId", replies.get(number(s.get("reply")).intValue()).get("replyForumId"));
				again.put("customerId", s.get("customerId"));
				again.put("replyer", s.get("replyer"));
				again.put("replyContent", s.get("replyContent"));
				again.put("replyTime", now - number(s.get("hoursAgo")).longValue() * 3600000L);
				list(store, "againReplies").add(again);
			}
		}
	}
}
