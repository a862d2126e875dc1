// Stand-in for the chatting screen of the OpenIM chat SDK.
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/** Hosts a ChattingFragment; the kit's screens build their views in code. */
public class ChattingActivity extends FragmentActivity {

	static final String KIT_USER_ID = "kit_user_id";
	static final String KIT_APP_KEY = "kit_app_key";
	static final String CONVERSATION_TYPE = "conversation_type";
	static final String CONVERSATION_ID = "conversation_id";

	public static Intent intent(YWIMKit kit, YWConversationType type, String conversationId) {
		Intent intent = new Intent(YWAPI.getApplication(), ChattingActivity.class);
		intent.putExtras(arguments(kit));
		intent.putExtra(CONVERSATION_TYPE, type.name());
		intent.putExtra(CONVERSATION_ID, conversationId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment fragment = new ChattingFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	static Bundle arguments(YWIMKit kit) {
		Bundle args = new Bundle();
		args.putString(KIT_USER_ID, kit.getUserId());
		args.putString(KIT_APP_KEY, kit.getAppKey());
		return args;
	}

	static YWIMKit kitOf(Bundle args) {
		return YWAPI.getIMKitInstance(args.getString(KIT_USER_ID), args.getString(KIT_APP_KEY));
	}

	/** The kit's own title bar. */
	static TextView titleView(Context context, String text) {
		TextView title = new TextView(context);
		title.setText(text);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		return title;
	}

	/** A user's name as the app or the contact list gives it, else the user id. */
	static String userName(YWIMKit kit, String userId) {
		IYWContact info = kit.getContactService().getContactProfileInfo(userId, kit.getAppKey());
		return info != null && !TextUtils.isEmpty(info.getShowName()) ? info.getShowName() : userId;
	}

	/** The name a conversation is shown under. */
	static String showName(YWIMKit kit, YWConversationType type, String conversationId) {
		if (type == YWConversationType.P2P) {
			return userName(kit, conversationId);
		}
		if (type == YWConversationType.Tribe) {
			YWTribe tribe = kit.getTribeService().getTribe(Long.parseLong(conversationId));
			if (tribe != null && !TextUtils.isEmpty(tribe.getTribeName())) {
				return tribe.getTribeName();
			}
		}
		return conversationId;
	}
}
