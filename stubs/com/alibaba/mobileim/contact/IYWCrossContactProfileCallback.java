// Stand-in for the app-side profile callback of the OpenIM chat SDK.
package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

public interface IYWCrossContactProfileCallback {

	/** Asked when the chatting page's title is tapped; a non-null Intent is started. */
	Intent onShowProfileActivity(String userId, String appKey);

	/** Given each contact the kit has just stored. */
	void updateContactInfo(Contact contact);

	/** Asked first for a user's name and head; null lets the kit use its contact list. */
	IYWContact onFetchContactInfo(String userId, String appKey);
}
