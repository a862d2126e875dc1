// Stand-in for the contact service of the OpenIM chat SDK.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's contacts, kept in memory. There is no chat server and no other side to answer a
 * request, so addContact makes both users contacts at once. Callbacks run at once on the
 * caller's thread.
 */
public class IYWContactService {

	private final YWIMKit kit;
	private final List<Contact> contacts = new ArrayList<Contact>();
	private IYWContactHeadClickListener headClickListener;
	private IYWCrossContactProfileCallback profileCallback;

	public IYWContactService(YWIMKit kit) {
		this.kit = kit;
	}

	public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
		headClickListener = listener;
	}

	public IYWContactHeadClickListener getContactHeadClickListener() {
		return headClickListener;
	}

	public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
		profileCallback = callback;
	}

	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		return profileCallback;
	}

	public List<IYWDBContact> getContactsFromCache() {
		return new ArrayList<IYWDBContact>(contacts);
	}

	/**
	 * onSuccess(Contact) once the user is a contact; the other user, if in this process, gets this
	 * one and the request with its message in the friend-request system conversation
	 * (Custom, "sysfrdreq").
	 */
	public void addContact(String userId, String appKey, String showName, String message, IWxCallback callback) {
		Contact contact = store(userId, appKey, showName);
		for (YWIMKit other : YWAPI.getIMKits()) {
			if (other != kit && other.getUserId().equals(userId)) {
				other.getContactService().store(kit.getUserId(), kit.getAppKey(), "");
				other.getConversationService().receiveMessage(YWConversationType.Custom, "sysfrdreq", kit.getUserId(),
						kit.getUserId() + " 请求加你为好友" + (message == null || message.length() == 0 ? "" : ": " + message));
			}
		}
		callback.onSuccess(contact);
	}

	/** onSuccess(List of YWProfileInfo) for the users among the contacts. */
	public void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback) {
		List<YWProfileInfo> infos = new ArrayList<YWProfileInfo>();
		for (String userId : userIds) {
			Contact contact = find(userId);
			if (contact != null) {
				YWProfileInfo info = new YWProfileInfo();
				info.userId = userId;
				info.nick = contact.getShowName();
				info.icon = contact.getAvatarPath();
				infos.add(info);
			}
		}
		callback.onSuccess(infos);
	}

	/** The app's data of the user changed: the kit's screens are drawn again. */
	public void notifyContactProfileUpdate(String userId, String appKey) {
		kit.getConversationService().notifyListeners();
	}

	/** What the kit shows for a user: the app's answer first, then the contact list; null if neither knows the user. */
	public IYWContact getContactProfileInfo(String userId, String appKey) {
		IYWContact info = profileCallback != null ? profileCallback.onFetchContactInfo(userId, appKey) : null;
		return info != null ? info : find(userId);
	}

	private Contact store(String userId, String appKey, String showName) {
		Contact contact = find(userId);
		if (contact == null) {
			contact = new Contact(userId, appKey, showName, null);
			contacts.add(contact);
			if (profileCallback != null) {
				profileCallback.updateContactInfo(contact);
			}
		}
		return contact;
	}

	private Contact find(String userId) {
		for (Contact c : contacts) {
			if (c.getUserId().equals(userId)) {
				return c;
			}
		}
		return null;
	}
}
