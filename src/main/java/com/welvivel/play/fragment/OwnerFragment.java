/*
 * Builds the profile tab: it shows the stored nickname, user id, avatar, signature and the device
 * MAC address, and wires each row to an action. Values come from string preferences read through
 * PreferencesUtils; onCreateView runs findView to bind the views before init, which fills them and
 * sets the click listeners, and onStart reloads the signature each time the fragment starts. The
 * version row compares the installed versionCode with a stored value and, when the stored one is
 * higher, opens a dialog that starts AppUpgradeService. The QQ rows create the shared
 * LoginActivity.mTencent on first use before calling it.
 */
package com.welvivel.play.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.QueryShareAppResp;
import com.welvivel.guess.protocol.service.QueryShareAppListener;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.AddFriendSettingActivity;
import com.welvivel.play.AppUpgradeService;
import com.welvivel.play.LoginActivity;
import com.welvivel.play.PersoSignActivity;
import com.welvivel.play.R;
import com.welvivel.play.SettingRelayNotifyActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.CustomDialog;
import com.tencent.tauth.Tencent;

public class OwnerFragment extends Fragment implements QueryShareAppListener {
	private View mBaseView;
	RelativeLayout qq_share_app;
	RelativeLayout join_qq_group;
	private ImageView profile_head_img;
	private TextView profile_nickname;
	private RelativeLayout rl_check_version;
	private RelativeLayout rl_suggestion;
	private RelativeLayout rl_sign;
	private RelativeLayout rl_setting_relay_notify;
	private TextView profile_sign;
	private RelativeLayout rl_add_friend;
	private TextView tv_mac_address;
	private Handler mHander = new Handler();
	boolean shareFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
		@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no parent given, the root's layout_ attributes are not resolved against the
		// container.
		mBaseView = inflater.inflate(R.layout.fragment_owner,null);
		findView();
		init();
		return mBaseView;
	}

	/**
	 * 绑定控件id
	 */
	public void findView() {
		join_qq_group = (RelativeLayout) mBaseView.findViewById(R.id.join_qq_group);
		profile_nickname = (TextView) mBaseView.findViewById(R.id.profile_nickname);
		profile_head_img = (ImageView) mBaseView.findViewById(R.id.profile_head_img);
		rl_check_version = (RelativeLayout) mBaseView.findViewById(R.id.rl_check_version);
		rl_suggestion = (RelativeLayout) mBaseView.findViewById(R.id.rl_suggestion);
		rl_sign = (RelativeLayout) mBaseView.findViewById(R.id.rl_sign);
		rl_setting_relay_notify = (RelativeLayout) mBaseView.findViewById(R.id.rl_setting_relay_notify);
		profile_sign = (TextView) mBaseView.findViewById(R.id.profile_sign);
		rl_add_friend = (RelativeLayout) mBaseView.findViewById(R.id.rl_add_friend);
		tv_mac_address = (TextView) mBaseView.findViewById(R.id.tv_mac_address);
		// The label shows the MAC address as PhoneInfo reports it for this activity.
		PhoneInfo phoneInfo = PhoneInfo.getInstance(getActivity());
		tv_mac_address.setText("MacAddr " + phoneInfo.getMacAddress());
	}

	@SuppressLint("NewApi")
	public void init() {
		String nickname = PreferencesUtils.getStringPreference(getActivity(),
			"nickname", "");
		String userid = PreferencesUtils.getStringPreference(getActivity(),
			"id", "");
		// Nickname and id are joined by three spaces; with nothing stored the label is just those
		// spaces.
		profile_nickname.setText(nickname + "   " + userid);
		final String head_img = PreferencesUtils.getStringPreference(
			getActivity(), "figureurl_qq_1", "");
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE)
			.displayer(new RoundedBitmapDisplayer(100))// 是否设置成圆角，弧度为多少
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
			.build();
		// Posting to the ImageView runs the load from its message queue on the main thread;
		// head_img and options are final so the Runnable can capture them.
		profile_head_img.post(new Runnable() {
			public void run() {
				ImageLoader.getInstance().displayImage(head_img,
					profile_head_img, options);
			}
		});
		rl_check_version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				try {
					PackageInfo pkgInfo = getActivity().getPackageManager()
						.getPackageInfo(
							getActivity().getPackageName(),
							0);
					int version = pkgInfo.versionCode;
					// The default is the installed version itself, so with nothing stored the two
					// are equal and the already-latest Toast is shown. Example: installed 12 and
					// stored "15" open the dialog; stored "12" or nothing shows the Toast.
					String updateVersion = PreferencesUtils
						.getStringPreference(getActivity(), "10004",
							version+"");
					System.out.println("应用版本 " + version + ",最新版本 "
						+ updateVersion);
					// A stored value that is not a number makes parseInt throw; the catch below
					// swallows it, so the click shows nothing.
					if (Integer.parseInt(updateVersion) > version) {
						String upgradeMessage = PreferencesUtils
							.getStringPreference(getActivity(),
								"10005", "");
						String downloadUrl = PreferencesUtils
							.getStringPreference(getActivity(),
								"10001", "");
						dialog(upgradeMessage, downloadUrl);
					} else {
						Toast.makeText(getActivity(), "已是最新版本",
							Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		rl_suggestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mTencent is a static field on LoginActivity shared with other screens, created
				// here only when it is still null.
				if (LoginActivity.mTencent == null)
					LoginActivity.mTencent = Tencent.createInstance(
						"YOUR_QQ_APP_ID", getActivity());
				String qq = PreferencesUtils.getStringPreference(
					getActivity(), "10007", "");
				// The open id read from preferences, with two fixed labels, goes in the Bundle
				// passed to makeFriend; an empty id is passed as is.
				Bundle bundle = new Bundle();
				bundle.putString("fopen_id", qq);
				bundle.putString("friend_label", "抢红包用户");
				bundle.putString("add_msg", "抢红包用户");
				LoginActivity.mTencent.makeFriend(getActivity(), bundle);
			}
		});

		rl_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
					PersoSignActivity.class);
				// The signature currently shown is handed over so the edit screen can start from
				// it.
				intent.putExtra("oldSignInfo", profile_sign.getText()
					.toString());
				startActivity(intent);
			}
		});

		rl_add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
					AddFriendSettingActivity.class);
				startActivity(intent);
			}
		});

		// The row is made visible in code whatever visibility the layout gives it.
		rl_setting_relay_notify.setVisibility(View.VISIBLE);
		rl_setting_relay_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
					SettingRelayNotifyActivity.class);
				startActivity(intent);
			}
		});

		join_qq_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareAppFlag = PreferencesUtils.getStringPreference(
					getActivity(), "shareAppFlag", "false");
				shareFlag = shareAppFlag.equals("true");
				shareFlag = true;
				if (shareFlag) {
					if (LoginActivity.mTencent == null)
						LoginActivity.mTencent = Tencent.createInstance(
							"YOUR_QQ_APP_ID", getActivity());
					// The group id passed to joinQQGroup is whatever string is stored under this
					// key, empty if none.
					String group_open_id = PreferencesUtils
						.getStringPreference(getActivity(),
							"10006", "");
					LoginActivity.mTencent.joinQQGroup(getActivity(),
						group_open_id);
				} else {
					Toast.makeText(getActivity(),
						"亲,分享应用到QQ空间才可以进群。", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Builds the upgrade prompt: the confirm button starts AppUpgradeService with downloadUrl as
	 * an extra and closes the dialog, and the cancel button only closes it.
	 */
	public void dialog(String upgradeMessage, final String downloadUrl) {

		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(upgradeMessage);
		builder.setTitle("版本升级");
		builder.setPositiveButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(),
						AppUpgradeService.class);
					intent.putExtra("downloadUrl", downloadUrl);
					getActivity().startService(intent);
					dialog.dismiss();
				}
			});
		builder.setNegativeButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		builder.create().show();
	}

	/**
	 * Runs on every start, so a signature stored under signInfo while another screen was open
	 * shows on return; an empty value leaves the current text in place.
	 */
	@Override
	public void onStart() {
		super.onStart();
		String signInfo = PreferencesUtils.getStringPreference(getActivity(),
			"signInfo", "");
		if (!signInfo.equals(""))
			profile_sign.setText(signInfo);
	}

	/**
	 * Any nonzero size sets shareFlag to true, and a size of zero sets it to false.
	 */
	@Override
	public void queryShareAppResult(QueryShareAppResp resp) {
		if (resp.getSize() != 0) {
			shareFlag = true;
		} else
			shareFlag = false;
	}

}
