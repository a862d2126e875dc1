/*
 * Intercepts taps on the conversation list. onItemClick opens a dedicated activity for Custom
 * conversations whose identity starts with one of the two system prefixes and returns true; it
 * returns false for everything else. onConversationItemClick only logs the conversation type and
 * then defers to the superclass.
 */
package com.welvivel.play.chat.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.chat.fragment.tribe.TribeSystemMessageActivity;

public class IMConversationListOperationCustom extends IMConversationListOperation {

	public IMConversationListOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}
	
	@Override
	public void onConversationItemClick(Fragment fragment,YWConversation conversation) {
		System.out.println("会话类型 " + conversation.getConversationType());
		super.onConversationItemClick(fragment, conversation);
	}
	
	@Override
	public boolean onItemClick(Fragment fragment,YWConversation conversation) {
		if (conversation.getConversationType() == YWConversationType.Custom) {
			// The cast is only reached for Custom conversations, whose body is taken to be a
			// YWCustomConversationBody.
			YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation.getConversationBody();
			String identity = conversationBody.getIdentity();
			// Matching is by prefix, unlike the exact equals checks in the list UI. The
			// friend-request prefix is tested first, so an identity that starts with both opens
			// the contact screen.
			if(identity.startsWith(IMMainActivity.SYSTEM_FRIEND_REQ_CONVERSATION)){
				// The intent is built from the application context but started from the fragment's
				// activity.
				Intent intent = new Intent(PlayApplication.getContext(), ContactSystemMessageActivity.class);
				fragment.getActivity().startActivity(intent);
				return true;
			} else if(identity.startsWith(IMMainActivity.SYSTEM_TRIBE_CONVERSATION)){
				Intent intent = new Intent(PlayApplication.getContext(), TribeSystemMessageActivity.class);
				fragment.getActivity().startActivity(intent);
				return true;
			}
			
		}
		return false;
	}

}
