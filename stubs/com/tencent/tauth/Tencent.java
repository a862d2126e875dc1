// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent): sign-in and share
// without a QQ client. The signed-in user is made up once per device and kept in preferences.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Answers every call on the main looper, as the QQ client would on its return. Shares and friend
 * or group requests are recorded in {@link #lastCall} and {@link #lastBundle}.
 */
public class Tencent {

	/** Lifetime of the made-up access token, in seconds. */
	static final long EXPIRES_IN = 7776000L;

	/** The last share, friend or group call: "shareToQQ", "shareToQzone", "makeFriend" or "joinQQGroup". */
	public static String lastCall;
	/** The bundle of that call; for joinQQGroup it holds the group key under "group_key". */
	public static Bundle lastBundle;

	/**
	 * How the user leaves the QQ client after the next share: Activity.RESULT_OK shares,
	 * RESULT_CANCELED cancels, another code fails. It is back to RESULT_OK after each share.
	 */
	public static int nextShareResult = Activity.RESULT_OK;

	private static Tencent instance;

	private final Context context;
	private final QQToken token;
	private final Handler main = new Handler(Looper.getMainLooper());

	private Tencent(String appId, Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.token = new QQToken(appId);
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || !appId.equals(instance.token.getAppId()) || instance.context != app) {
			instance = new Tencent(appId, context);
		}
		return instance;
	}

	/**
	 * Signs in the device's user and answers onComplete with openid, access_token and expires_in.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
		String openId = prefs.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("openid", openId)
					.putString("access_token", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		String accessToken = prefs.getString("access_token", "");
		token.setOpenId(openId);
		token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", accessToken);
			json.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share("shareToQQ", 10103, params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share("shareToQzone", 10104, params, listener);
	}

	public void makeFriend(Activity activity, Bundle params) {
		lastCall = "makeFriend";
		lastBundle = params;
	}

	public void joinQQGroup(Activity activity, String groupKey) {
		Bundle params = new Bundle();
		params.putString("group_key", groupKey);
		lastCall = "joinQQGroup";
		lastBundle = params;
	}

	private void share(String call, final int requestCode, Bundle params, final IUiListener listener) {
		lastCall = call;
		lastBundle = params;
		final int result = nextShareResult;
		nextShareResult = Activity.RESULT_OK;
		main.post(new Runnable() {
			@Override
			public void run() {
				onActivityResultData(requestCode, result, null, listener);
			}
		});
	}

	/**
	 * Hands a QQ activity result to the listener: RESULT_OK completes, RESULT_CANCELED cancels,
	 * any other code is an error.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(ok());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError(resultCode, "request " + requestCode + " failed", null));
		}
		return true;
	}

	static JSONObject ok() {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
