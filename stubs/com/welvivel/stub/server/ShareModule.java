// Part of the server stand-in: the guess server's share call and its directory of chat tribes.
package com.welvivel.stub.server;

import com.welvivel.guess.protocol.enums.ErrorEnums;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * share, synTribe and queryTribe.
 * <p>
 * share records each share a customer reports in {@code store.area("share").get("shares")}, a List
 * of Maps {customerId (String), envId, shareChannel, shareType, amount (Long, fen), day (the
 * LocalDate as text)}, oldest first. Only the daily sign-in share (shareType "03") is rewarded: the
 * first one of a day on each channel earns an amount between the seed's "signReward" min and max,
 * credited to the customer's wallet as ledger type "sign"; any other share earns 0.
 * <p>
 * Tribes: those of share-seed.json ("tribes") and those the app reports with synTribe when a
 * customer creates one (tribeStatus 0 keeps or renames it, any other status drops it), kept in
 * {@code store.area("share").get("tribes")} as Maps {tribeId, tribeName, tribeNotice, creatorId}.
 * queryTribe answers a page of 10, newest first: all of them when no keyword is given, else those
 * whose id is the keyword or whose name holds it (the app sends the keyword as tribeId or tribeName).
 */
public class ShareModule implements Module {

	static final String SIGN_TYPE = "03";
	static final int PAGE = 10;

	private final Random random = new Random();

	@Override
	@SuppressWarnings("unchecked")
	public void register(PlayServer server, Store store) {
		Map<String, Object> seed = seed();
		Map<String, Object> reward = (Map<String, Object>) seed.get("signReward");
		long min = ((Number) reward.get("min")).longValue();
		long max = ((Number) reward.get("max")).longValue();
		synchronized (store) {
			Map<String, Object> area = store.area("share");
			area.put("shares", new ArrayList<Map<String, Object>>());
			List<Map<String, Object>> tribes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : (List<Map<String, Object>>) seed.get("tribes")) {
				tribes.add(new LinkedHashMap<String, Object>(t));
			}
			area.put("tribes", tribes);
		}
		server.on("share", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				if (store.customer(id) == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				String channel = CustomerModule.text(req, "shareChannel");
				String type = CustomerModule.text(req, "shareType");
				String today = LocalDate.now().toString();
				long amount = 0;
				if (SIGN_TYPE.equals(type)) {
					boolean signed = false;
					for (Map<String, Object> s : shares(store)) {
						signed |= id.equals(s.get("customerId")) && SIGN_TYPE.equals(s.get("shareType"))
								&& today.equals(s.get("day")) && String.valueOf(channel).equals(String.valueOf(s.get("shareChannel")));
					}
					if (!signed) {
						amount = min + (long) (random.nextDouble() * (max - min + 1));
						store.credit(id, "sign", amount);
					}
				}
				Map<String, Object> share = new LinkedHashMap<String, Object>();
				share.put("customerId", id);
				share.put("envId", CustomerModule.text(req, "envId"));
				share.put("shareChannel", channel);
				share.put("shareType", type);
				share.put("amount", amount);
				share.put("day", today);
				shares(store).add(share);
				return PlayServer.ok("shareType", type, "amount", amount);
			}
		});
		server.on("synTribe", req -> {
			synchronized (store) {
				String id = CustomerModule.text(req, "id");
				String tribeId = CustomerModule.text(req, "tribeId");
				if (store.customer(id) == null) {
					return PlayServer.error(ErrorEnums.USER_NOT_FOUND);
				}
				if (tribeId == null) {
					return PlayServer.error(ErrorEnums.DATA_ERROR);
				}
				List<Map<String, Object>> tribes = tribes(store);
				tribes.removeIf(t -> tribeId.equals(t.get("tribeId")));
				Object status = req.get("tribeStatus");
				if (status == null || "0".equals(String.valueOf(status))) {
					Map<String, Object> tribe = new LinkedHashMap<String, Object>();
					tribe.put("tribeId", tribeId);
					tribe.put("tribeName", CustomerModule.text(req, "tribeName"));
					tribe.put("tribeNotice", CustomerModule.text(req, "tribeNotice"));
					tribe.put("creatorId", id);
					tribes.add(tribe);
				}
				return PlayServer.ok();
			}
		});
		server.on("queryTribe", req -> {
			String keyword = CustomerModule.text(req, "tribeId");
			if (keyword == null) {
				keyword = CustomerModule.text(req, "tribeName");
			}
			int pageNo = Math.max(1, req.get("pageNo") == null ? 1 : Integer.parseInt(String.valueOf(req.get("pageNo"))));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				List<Map<String, Object>> tribes = tribes(store);
				for (int i = tribes.size() - 1; i >= 0; i--) {
					Map<String, Object> t = tribes.get(i);
					String name = String.valueOf(t.get("tribeName"));
					if (keyword == null || keyword.equals(t.get("tribeId")) || name.contains(keyword)) {
						Map<String, Object> info = new LinkedHashMap<String, Object>();
						info.put("tribeId", t.get("tribeId"));
						info.put("tribeName", t.get("tribeName"));
						found.add(info);
					}
				}
			}
			int from = Math.min(found.size(), (pageNo - 1) * PAGE);
			return PlayServer.ok("tribes", found.subList(from, Math.min(found.size(), from + PAGE)));
		});
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> shares(Store store) {
		return (List<Map<String, Object>>) store.area("share").get("shares");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> tribes(Store store) {
		return (List<Map<String, Object>>) store.area("share").get("tribes");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> seed() {
		try (InputStream in = ShareModule.class.getResourceAsStream("share-seed.json")) {
			return new ObjectMapper().readValue(in, Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
