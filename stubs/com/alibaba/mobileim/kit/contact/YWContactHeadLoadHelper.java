// Stand-in for the head-image loader of the OpenIM chat SDK's conversation list.
package com.alibaba.mobileim.kit.contact;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YWContactHeadLoadHelper {

	private final YWIMKit kit;

	public YWContactHeadLoadHelper(YWIMKit kit) {
		this.kit = kit;
	}

	public void setDefaultHeadView(ImageView view) {
		view.setImageResource(android.R.drawable.ic_menu_myplaces);
	}

	public void setTribeDefaultHeadView(ImageView view) {
		view.setImageResource(android.R.drawable.sym_action_chat);
	}

	/** The user's or tribe's head over the default one; a Custom conversation's head is left as it is. */
	public void setHeadView(ImageView view, YWConversation conversation) {
		String path = null;
		if (conversation.getConversationType() == YWConversationType.P2P) {
			setDefaultHeadView(view);
			IYWContact info = kit.getContactService().getContactProfileInfo(conversation.getConversationId(), kit.getAppKey());
			path = info != null ? info.getAvatarPath() : null;
		} else if (conversation.getConversationType() == YWConversationType.Tribe) {
			setTribeDefaultHeadView(view);
			YWTribe tribe = kit.getTribeService().getTribe(Long.parseLong(conversation.getConversationId()));
			path = tribe != null ? tribe.getTribeIcon() : null;
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// A local drawable id comes as its decimal string.
		if (TextUtils.isDigitsOnly(path)) {
			view.setImageResource(Integer.parseInt(path));
		} else if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(path, view);
		}
	}
}
