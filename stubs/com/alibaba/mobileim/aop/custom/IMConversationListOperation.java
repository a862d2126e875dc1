// Stand-in for the conversation-list behaviour customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

public class IMConversationListOperation extends BaseAdvice {

	public IMConversationListOperation(Pointcut pointcut) {
		super(pointcut);
	}

	/** Asked first on a tap; true means the tap is handled. */
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** Runs when onItemClick returned false: opens the chatting page of a P2P or tribe conversation. */
	public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
		YWIMKit kit = getPointcut().getIMKit();
		Intent intent = null;
		if (conversation.getConversationType() == YWConversationType.P2P) {
			intent = kit.getChattingActivityIntent(conversation.getConversationId(), kit.getAppKey());
		} else if (conversation.getConversationType() == YWConversationType.Tribe) {
			intent = kit.getTribeChattingActivityIntent(Long.parseLong(conversation.getConversationId()));
		}
		if (intent != null) {
			fragment.startActivity(intent);
		}
	}
}
