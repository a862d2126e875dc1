// Stand-in for the conversation service of the OpenIM chat SDK.
package com.alibaba.mobileim.conversation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's conversations, newest first, kept in memory. There is no chat server: a message sent
 * reaches the kits of this process that it is meant for (the P2P peer, the tribe's members).
 * Call it on the main thread: the listeners redraw the kit's screens.
 */
public class IYWConversationService {

	private final YWIMKit kit;
	private final List<YWConversation> conversations = new ArrayList<YWConversation>();
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	public IYWConversationService(YWIMKit kit) {
		this.kit = kit;
	}

	public List<YWConversation> getConversationList() {
		return new ArrayList<YWConversation>(conversations);
	}

	/** The conversation, or null when it has no message yet. */
	public YWConversation getConversation(YWConversationType type, String conversationId) {
		for (YWConversation c : conversations) {
			if (c.getConversationType() == type && c.getConversationId().equals(conversationId)) {
				return c;
			}
		}
		return null;
	}

	public void deleteAllConversation() {
		conversations.clear();
		notifyListeners();
	}

	public void markRead(YWConversation conversation) {
		if (conversation.unreadCount != 0) {
			conversation.unreadCount = 0;
			notifyListeners();
		}
	}

	/** A message of this kit's user. */
	public YWConversation sendMessage(YWConversationType type, String conversationId, String content) {
		YWConversation c = append(type, conversationId, kit.getUserId(), content);
		notifyListeners();
		for (YWIMKit other : YWAPI.getIMKits()) {
			if (other == kit) {
				continue;
			}
			if (type == YWConversationType.P2P && other.getUserId().equals(conversationId)) {
				other.getConversationService().receiveMessage(type, kit.getUserId(), kit.getUserId(), content);
			} else if (type == YWConversationType.Tribe) {
				YWTribe tribe = other.getTribeService().getTribe(Long.parseLong(conversationId));
				if (tribe != null && tribe.getTribeRole() != null) {
					other.getConversationService().receiveMessage(type, conversationId, kit.getUserId(), content);
				}
			}
		}
		return c;
	}

	/**
	 * A message that reaches this user: counted unread, and shown as a notification through the
	 * bound IMNotification. The app puts its Custom conversations in this way too (the identity is
	 * the conversation id).
	 */
	public YWConversation receiveMessage(YWConversationType type, String conversationId, String authorId, String content) {
		YWConversation c = append(type, conversationId, authorId, content);
		c.unreadCount++;
		notifyListeners();
		showNotification(c);
		return c;
	}

	/** The runnable runs after every change. */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (Runnable r : new ArrayList<Runnable>(listeners)) {
			r.run();
		}
	}

	private YWConversation append(YWConversationType type, String conversationId, String authorId, String content) {
		YWConversation c = getConversation(type, conversationId);
		if (c == null) {
			c = new YWConversation(type, conversationId);
		}
		conversations.remove(c);
		conversations.add(0, c);
		c.messages.add(new YWMessage(authorId, content));
		return c;
	}

	private void showNotification(YWConversation c) {
		Context context = YWAPI.getApplication();
		IMNotification custom = AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotification.class, kit);
		String title = custom.getAppName();
		if (title == null) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("im", title, NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, "im")
				.setSmallIcon(custom.getNotificationIconResID())
				.setContentTitle(title)
				.setContentText(c.getLatestContent())
				.setAutoCancel(true);
		Intent intent = null;
		if (c.getConversationType() == YWConversationType.P2P) {
			intent = kit.getChattingActivityIntent(c.getConversationId(), kit.getAppKey());
		} else if (c.getConversationType() == YWConversationType.Tribe) {
			intent = kit.getTribeChattingActivityIntent(Long.parseLong(c.getConversationId()));
		}
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, c.getConversationId().hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(c.getConversationId().hashCode(), builder.build());
	}
}
