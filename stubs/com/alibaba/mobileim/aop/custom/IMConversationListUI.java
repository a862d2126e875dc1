// Stand-in for the conversation-list look customisation of the OpenIM chat SDK.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMConversationListUI extends BaseAdvice {

	public IMConversationListUI(Pointcut pointcut) {
		super(pointcut);
	}

	/** Number of row types getCustomItemView draws (0 to count - 1). */
	public int getCustomItemViewTypeCount() {
		return 0;
	}

	/** A custom row type for the conversation, or -1 for the kit's own row. */
	public int getCustomItemViewType(YWConversation conversation) {
		return -1;
	}

	/** The title bar above the list; null gives the kit's own. */
	public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
		return null;
	}

	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}

	/** True shows a search box that filters the list. */
	public boolean enableSearchConversations(Fragment fragment) {
		return false;
	}

	/** The row for a custom row type; null gives the kit's own row. */
	public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
			YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
		return null;
	}
}
