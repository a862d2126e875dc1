// Stand-in for the tribe service of the OpenIM chat SDK.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One user's tribes, kept in memory. There is no chat server: a tribe is known by the kits of
 * this process, and a tribe id that none of them knows is taken as a tribe named by its id.
 * Callbacks run at once on the caller's thread.
 */
public class IYWTribeService {

	private static long sNextTribeId = System.currentTimeMillis();

	private final YWIMKit kit;
	private final Map<Long, YWTribe> tribes = new LinkedHashMap<Long, YWTribe>();

	public IYWTribeService(YWIMKit kit) {
		this.kit = kit;
	}

	/** The tribes the user has created or joined. */
	public List<YWTribe> getAllTribes() {
		List<YWTribe> joined = new ArrayList<YWTribe>();
		for (YWTribe t : tribes.values()) {
			if (t.getTribeRole() != null) {
				joined.add(t);
			}
		}
		return joined;
	}

	/** A tribe this user has created, joined or looked up; null otherwise. */
	public YWTribe getTribe(long tribeId) {
		return tribes.get(tribeId);
	}

	/** onSuccess(YWTribe). */
	public void getTribeFromServer(IWxCallback callback, long tribeId) {
		callback.onSuccess(lookUp(tribeId));
	}

	/**
	 * onSuccess(YWTribe): the user is a member from now on. The tribe's host, if in this process,
	 * is told in the tribe system conversation (Custom, "sysTribe").
	 */
	public void joinTribe(IWxCallback callback, long tribeId) {
		YWTribe tribe = lookUp(tribeId);
		tribe.setTribeRole(YWTribeRole.TRIBE_MEMBER);
		for (YWIMKit other : YWAPI.getIMKits()) {
			YWTribe known = other == kit ? null : other.getTribeService().getTribe(tribeId);
			if (known != null && known.getTribeRole() == YWTribeRole.TRIBE_HOST) {
				other.getConversationService().receiveMessage(YWConversationType.Custom, "sysTribe", kit.getUserId(),
						kit.getUserId() + " 加入了群 " + known.getTribeName());
			}
		}
		callback.onSuccess(tribe);
	}

	/** onSuccess(YWTribe): a new tribe with a new id, the user its host. */
	public void createTribe(IWxCallback callback, String tribeName, String tribeNotice) {
		YWTribe tribe;
		synchronized (IYWTribeService.class) {
			tribe = new YWTribe(++sNextTribeId, tribeName, tribeNotice, null);
		}
		tribe.setTribeRole(YWTribeRole.TRIBE_HOST);
		tribes.put(tribe.getTribeId(), tribe);
		callback.onSuccess(tribe);
	}

	private YWTribe lookUp(long tribeId) {
		YWTribe tribe = tribes.get(tribeId);
		if (tribe == null) {
			tribe = new YWTribe(tribeId, String.valueOf(tribeId), null, null);
			for (YWIMKit other : YWAPI.getIMKits()) {
				YWTribe known = other == kit ? null : other.getTribeService().getTribe(tribeId);
				if (known != null) {
					tribe = new YWTribe(tribeId, known.getTribeName(), known.getTribeNotice(), known.getTribeIcon());
					break;
				}
			}
			tribes.put(tribeId, tribe);
		}
		return tribe;
	}
}
