/*
 * Registers two callbacks with the IM kit's contact service: one that reacts to avatar clicks and
 * one that supplies profile info for cross-app contacts. initProfileCallback does nothing unless
 * OpenIM.mIMKit is already set, so it must be called after the kit exists. A user avatar click
 * looks up the customer through the play service and opens ShowFriendActivity with the result;
 * tribe and custom avatars only show a toast. Profile lookups must answer synchronously, so
 * results are kept in the static mUserInfo map: a miss returns a placeholder and starts an
 * asynchronous fetch that later replaces it and tells the SDK the profile changed.
 */
package com.welvivel.play.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.welvivel.guess.protocol.entity.GetCustomerResp;
import com.welvivel.guess.protocol.service.GetCustomerListener;
import com.welvivel.play.OpenIM;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.ShowFriendActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * desc: 本地化userProfile头像和昵称
 *
 * 1.通过{@link IYWContactService#setContactHeadClickListener(IYWContactHeadClickListener)}可以响应相应的头像点击事件。
 * 2.对应收到的某一个消息，如果需要在头像和昵称为本地资源，而userid是在云端的资源，那么需要实现{@link IYWCrossContactProfileCallback#onFetchContactInfo(String userId, String appKey)}方法。这个方法需要同步返回结果，所以需要保留之前fectch的结果。
 */
public class UserProfileSampleHelper {

    private static final String TAG = UserProfileSampleHelper.class.getSimpleName();

    /**
     * Shared by every callback and keyed by user id; an entry stays until a failed fetch removes
     * it or a successful fetch replaces it.
     */
    private static Map<String, IYWContact> mUserInfo = new HashMap<String, IYWContact>();

    private static boolean enableUseLocalUserProfile=true;

    public static void initProfileCallback(){
        if(enableUseLocalUserProfile) {
            final YWIMKit imKit = OpenIM.mIMKit;
            if (imKit != null) {
                final IYWContactService contactManager = imKit.getContactService();
                contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {
                    @Override
                    public void onUserHeadClick(final Fragment fragment, YWConversation conversation, final String userId, String appKey, boolean isConversationListPage) {
				      PlayApplication.getInstance().getPlayService().getCustomer(userId, new GetCustomerListener() {
						
						@Override
						public void getCustomerResult(GetCustomerResp resp) {
		                       // The customer result arrives asynchronously, so the fragment may
		                       // have been detached by then; getActivity then returns null and
		                       // nothing is opened.
		                       Activity activity = fragment.getActivity();
		                       if (activity == null) {
		                           return;
		                       }
		                       Intent i = new Intent(activity, ShowFriendActivity.class);
		                       i.putExtra("friend", resp.getCustomer());
		                       activity.startActivity(i);	
						}
					});
                    }

                    @Override
                    public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
                        Notification.showToastMsg(fragment.getActivity(), "你点击了群 " + tribeId + " 的头像");
                    }

                    @Override
                    public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
                        Notification.showToastMsg(fragment.getActivity(), "你点击了自定义会话 " + conversation.getConversationId() + " 的头像");
                    }
                });

                contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

                    @Override
                    public Intent onShowProfileActivity(String userId, String appKey) {
                        return null;
                    }

                    @Override
                    public void updateContactInfo(Contact contact) {

                    }

                    @Override
                    public IYWContact onFetchContactInfo(final String userId, final String appKey) {
                        // Null is returned for any account that isNeedSpecialHandleAccount
                        // rejects.
                        IYWContact userInfo = null;
                        if(isNeedSpecialHandleAccount(userId, appKey)){
                            userInfo = mUserInfo.get(userId);
                            if (userInfo != null) {
                                YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + userInfo.toString());
                            }else {
                                // On a miss, a placeholder that uses the user id as its display
                                // name is cached and returned at once, so calls made before the
                                // fetch finishes hit the cache instead of starting more fetches.
                                userInfo = new UserInfo(userId, null, userId, appKey);
                                mUserInfo.put(userId, userInfo);
                                List<String> uids = new ArrayList<String>();
                                uids.add(userId);
                                YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);
                                contactManager.fetchUserProfile(uids, appKey, new IWxCallback() {

                                    @Override
                                    public void onSuccess(Object... result) {
                                        // Only the first profile is used, since the request
                                        // carried a single id. The placeholder under userId is
                                        // dropped, the real entry is stored under the id the
                                        // server returned, and the SDK is then notified that this
                                        // contact's profile changed.
                                        if (result != null && result.length > 0) {
                                            List<YWProfileInfo> infos = (List<YWProfileInfo>)result[0];
                                            if (infos.size() > 0) {
                                                YWProfileInfo profileInfo = infos.get(0);
                                                IYWContact userInfo = new UserInfo(profileInfo.nick, profileInfo.icon, userId, appKey);
                                                mUserInfo.remove(userId);
                                                mUserInfo.put(profileInfo.userId, userInfo);
                                                YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + userInfo.toString());
                                                contactManager.notifyContactProfileUpdate(userInfo.getUserId(), appKey);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String description) {
                                        // Dropping the placeholder on failure lets the next lookup
                                        // start a fresh fetch instead of keeping the user-id name.
                                        mUserInfo.remove(userId);
                                    }

                                    @Override
                                    public void onProgress(int i) {

                                    }
                                });
                            }
                        }
                        return userInfo;
                    }
                });
            }
        }
    }

    /**
     * 根据用户id和appkey判断是否需要对当前用户特殊化处理，根据需要自行定制
     */
    private static boolean isNeedSpecialHandleAccount(String userid, String appkey){
        // Returns false for every user id and app key.
        return false;
    }

    /**
     * Contact record handed to the SDK, not changed after construction; toString feeds the log
     * lines in onFetchContactInfo.
     */
    private static class UserInfo implements IYWContact{

        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        private int mLocalResId;

        public UserInfo(String nickName, String avatarPath, String userId, String appKey){
            mUserNick = nickName;
            mAvatarPath = avatarPath;
            mUserId = userId;
            mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A nonzero local resource id wins and is returned as its decimal string, e.g. 42
            // becomes "42"; otherwise the stored path is returned, which is null for a
            // placeholder.
            if(mLocalResId != 0) {
                return ""+mLocalResId;
            }else {
                return mAvatarPath;
            }
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("UserInfo{");
            sb.append("mUserNick='").append(mUserNick).append('\'');
            sb.append(", mAvatarPath='").append(mAvatarPath).append('\'');
            sb.append(", mUserId='").append(mUserId).append('\'');
            sb.append(", mAppKey='").append(mAppKey).append('\'');
            sb.append(", mLocalResId=").append(mLocalResId);
            sb.append('}');
            return sb.toString();
        }
    }
}
