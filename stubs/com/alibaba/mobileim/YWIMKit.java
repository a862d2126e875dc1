// Stand-in for the UI kit of the OpenIM chat SDK (one per signed-in user).
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alibaba.mobileim.kit.ContactsFragment;
import com.alibaba.mobileim.kit.ConversationListFragment;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMKit implements Pointcut {

	private final String userId;
	private final String appKey;
	private final IYWConversationService conversationService;
	private final IYWContactService contactService;
	private final IYWTribeService tribeService;

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
		conversationService = new IYWConversationService(this);
		contactService = new IYWContactService(this);
		tribeService = new IYWTribeService(this);
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	@Override
	public YWIMKit getIMKit() {
		return this;
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public IYWContactService getContactService() {
		return contactService;
	}

	public IYWTribeService getTribeService() {
		return tribeService;
	}

	/** A new conversation-list fragment on every call. */
	public Fragment getConversationFragment() {
		return ConversationListFragment.newInstance(this);
	}

	/** A new contacts fragment on every call. */
	public Fragment getContactsFragment() {
		return ContactsFragment.newInstance(this);
	}

	/** Opens the chatting page with the user. */
	public Intent getChattingActivityIntent(String userId, String appKey) {
		return ChattingActivity.intent(this, YWConversationType.P2P, userId);
	}

	/** Opens the chatting page of the tribe. */
	public Intent getTribeChattingActivityIntent(long tribeId) {
		return ChattingActivity.intent(this, YWConversationType.Tribe, String.valueOf(tribeId));
	}
}
