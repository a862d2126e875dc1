package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.alibaba.mobileim.YWAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welvivel.guess.protocol.entity.UpdateCustomerResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.UpdateCustomerListener;
import com.welvivel.play.chat.fragment.UserProfileSampleHelper;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.DialogToast;

import org.json.JSONObject;

/**
 * Signs the user in with QQ and registers the customer on the server. updateCustomer keeps "id",
 * "openId", "nickname", "figureurl_qq_1" and the other customer fields in the preferences; a user
 * whose "id" is kept goes straight on to MainActivity.
 */
public class LoginActivity extends Activity implements IUiListener, UpdateCustomerListener {

	/** The QQ instance shared by every screen that shares to QQ. */
	public static Tencent mTencent;

	private Handler mHandler = new Handler();
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTencent = Tencent.createInstance(PlayApplication.QQ_APP_KEY, getApplicationContext());
		if (!"".equals(PreferencesUtils.getStringPreference(this, "id", ""))) {
			goMain();
			return;
		}
		setContentView(R.layout.activity_login);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_login.setEnabled(false);
				mTencent.login(LoginActivity.this, "all", LoginActivity.this);
			}
		});
	}

	/** QQ answered the sign-in: keep the token, then ask for the user's profile. */
	@Override
	public void onComplete(Object response) {
		try {
			JSONObject json = (JSONObject) response;
			final String openId = json.getString("openid");
			mTencent.setOpenId(openId);
			mTencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
			new UserInfo(this, mTencent.getQQToken()).getUserInfo(new IUiListener() {
				@Override
				public void onComplete(Object info) {
					JSONObject user = (JSONObject) info;
					PlayApplication.getInstance().getPlayService().updateCustomer(openId,
							user.optString("nickname"), user.optString("figureurl_qq_1"), user.optString("gender"),
							user.optString("province"), user.optString("city"), LoginActivity.this);
				}

				@Override
				public void onError(UiError e) {
					LoginActivity.this.onError(e);
				}

				@Override
				public void onCancel() {
					LoginActivity.this.onCancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			btn_login.setEnabled(true);
		}
	}

	@Override
	public void onError(UiError e) {
		DialogToast.toast.show(this, "登录失败:" + e.errorMessage);
		btn_login.setEnabled(true);
	}

	@Override
	public void onCancel() {
		btn_login.setEnabled(true);
	}

	@Override
	public void updateResult(final UpdateCustomerResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode())) {
					goMain();
				} else {
					DialogToast.toast.show(LoginActivity.this, resp.getErrorDescr());
					btn_login.setEnabled(true);
				}
			}
		});
	}

	/** Hands the customer id to the ad service and the chat kit, then opens the tabs. */
	private void goMain() {
		String id = PreferencesUtils.getStringPreference(this, "id", "");
		PlayApplication.getInstance().getAdService().setUserId(id);
		OpenIM.mIMKit = YWAPI.getIMKitInstance(id, PlayApplication.IM_APP_KEY);
		UserProfileSampleHelper.initProfileCallback();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
