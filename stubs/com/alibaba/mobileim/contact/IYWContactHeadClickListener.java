// Stand-in for the head-click listener of the OpenIM chat SDK.
package com.alibaba.mobileim.contact;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

/** Called when a head is tapped in the conversation list or on the chatting page. */
public interface IYWContactHeadClickListener {

	void onUserHeadClick(Fragment fragment, YWConversation conversation, String userId, String appKey, boolean isConversationListPage);

	void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId);

	void onCustomHeadClick(Fragment fragment, YWConversation conversation);
}
