// Stand-in for the QQ open SDK's user info call (com.tencent.connect.UserInfo).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the profile of the user signed in on the token: a nickname made from the open id, a
 * gender and empty head image links.
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String openId = token.getOpenId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new UiError(100030, "not signed in", null));
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("ret", 0);
					json.put("msg", "");
					json.put("nickname", "QQ" + openId.substring(0, 6));
					json.put("gender", "男");
					json.put("figureurl_qq_1", "");
					json.put("figureurl_qq_2", "");
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(json);
			}
		});
	}
}
