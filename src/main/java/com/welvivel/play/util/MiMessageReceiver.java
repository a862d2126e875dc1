/*
 * Receives Xiaomi push SDK callbacks and passes push messages to the handler returned by
 * PlayApplication.getHandler(). Pass-through and arrived messages are sent with what 0, and
 * clicked notifications with what 1 only when isNotified() is true. DemoHandler then shows a toast
 * and, for a "0000" command, either starts FetchService or broadcasts the token inside the app.
 * Command and registration results update the receiver's own fields. A successful registration
 * also sets an alias and subscribes to the topic "shake".
 */
package com.welvivel.play.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvivel.guess.protocol.service.PlayProxyService;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.FetchService;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.view.DialogToast;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
	/**
	 * These fields hold the last values reported by the SDK callbacks; they belong to this
	 * receiver instance and are written only in this class.
	 */
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	private String mMessage;
	private String mCommand;
	private String mReason;
	private long mResultCode = -1L;

	public static String lastToken;

	/**
	 * 透传消息 用户需自定义显示内容
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage miMessage) {
		Log.v("com.welvivel.play", "onReceivePassThroughMessage is called. " + miMessage.toString());
		String log = context.getString(R.string.recv_passthrough_message, miMessage.getContent());
		// The topic takes precedence: the alias is stored only when the topic is empty.
		if (!TextUtils.isEmpty(miMessage.getTopic())) {
			this.mTopic = miMessage.getTopic();
		} else if (!TextUtils.isEmpty(miMessage.getAlias())) {
			this.mAlias = miMessage.getAlias();
		}
		// Message.obtain returns a cleared message, so what stays 0 and the handler treats this
		// like an arrived notification.
		Message msg = Message.obtain();
		msg.obj = miMessage;
		PlayApplication.getHandler().sendMessage(msg);
	}

	/**
	 * 通知消息被点击的回调函数
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage miMessage) {
		Log.v("com.welvivel.play", "onNotificationMessageClicked is called. " + miMessage.toString());
		String log = context.getString(R.string.click_notification_message, miMessage.getContent());
		if (!TextUtils.isEmpty(miMessage.getTopic())) {
			this.mTopic = miMessage.getTopic();
		} else if (!TextUtils.isEmpty(miMessage.getAlias())) {
			this.mAlias = miMessage.getAlias();
		}
		String extInfo = miMessage.getExtra().get("command");
		Message msg = Message.obtain();
		// Only a message that was shown as a notification is forwarded, with what 1 so that the
		// handler broadcasts its token.
		if (miMessage.isNotified()) {
			msg.obj = miMessage;
			msg.what = 1;
			PlayApplication.getHandler().sendMessage(msg);
		}

	}

	/**
	 * 通知消息到达的回调函数
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage miMessage) {
		Log.v("com.welvivel.play", "onNotificationMessageArrived is called. " + miMessage.toString());
		String log = context.getString(R.string.arrive_notification_message, miMessage.getContent());
		if (!TextUtils.isEmpty(miMessage.getTopic())) {
			this.mTopic = miMessage.getTopic();
		} else if (!TextUtils.isEmpty(miMessage.getAlias())) {
			this.mAlias = miMessage.getAlias();
		}
		Message msg = Message.obtain();
		// what 0 tells the handler to start FetchService when auto relay is on.
		msg.what = 0;
		msg.obj = miMessage;
		PlayApplication.getHandler().sendMessage(msg);
	}

	/**
	 * command命令的回调
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage cmdMessage) {
		Log.v("com.welvivel.play", "onCommandResult is called. " + cmdMessage.toString());
		String command = cmdMessage.getCommand();
		List<String> args = cmdMessage.getCommandArguments();
		// The first and second command arguments, or null when the SDK sends fewer.
		String cmdArg1 = ((args != null) && (args.size() > 0)) ? args.get(0) : null;
		String cmdArg2 = ((args != null) && (args.size() > 1)) ? args.get(1) : null;
		String log;
		// A result code of 0 means success in every branch. Only then is the matching field
		// updated; otherwise the SDK's reason goes into the log text.
		if ("register".equals(command))// 注册回调
		{
			// Here a successful register only stores the registration id, whereas
			// onReceiveRegisterResult also sets the alias and subscribes.
			if (cmdMessage.getResultCode() == 0L) {
				this.mRegId = cmdArg1;
				log = context.getString(R.string.register_success);
			} else {
				log = context.getString(R.string.register_fail);
			}
		} else if ("set-alias".equals(command))// 设置别名的回调
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mAlias = cmdArg1;
				log = context.getString(R.string.set_alias_success, this.mAlias);
			} else {
				log = context.getString(R.string.set_alias_fail, cmdMessage.getReason());
			}
		} else if ("unset-alias".equals(command))// 取消设置别名
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mAlias = cmdArg1;
				log = context.getString(R.string.unset_alias_success, this.mAlias);
			} else {
				log = context.getString(R.string.unset_alias_fail, cmdMessage.getReason());
			}
		} else if ("set-account".equals(command))// 更新account
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mAccount = cmdArg1;
				log = context.getString(R.string.set_account_success, this.mAccount);
			} else {
				log = context.getString(R.string.set_account_fail, cmdMessage.getReason());
			}
		} else if ("unset-account".equals(command))// 取消account
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mAccount = cmdArg1;
				log = context.getString(R.string.unset_account_success, this.mAccount);
			} else {
				log = context.getString(R.string.unset_account_fail, cmdMessage.getReason());
			}
		} else if ("subscribe-topic".equals(command))// 订阅
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mTopic = cmdArg1;
				log = context.getString(R.string.subscribe_topic_success, this.mTopic);
			} else {
				log = context.getString(R.string.subscribe_topic_fail, cmdMessage.getReason());
			}
		} else if ("unsubscibe-topic".equals(command))// 取消订阅
		{
			if (cmdMessage.getResultCode() == 0L) {
				log = context.getString(R.string.unsubscribe_topic_success, this.mTopic);
			} else {
				log = context.getString(R.string.unsubscribe_topic_fail, cmdMessage.getReason());
			}
		} else if ("accept-time".equals(command))// 设置接收消息的时间回调
		{
			if (cmdMessage.getResultCode() == 0L) {
				this.mStartTime = cmdArg1;
				this.mEndTime = cmdArg2;
				log = context.getString(R.string.set_accept_time_success, this.mStartTime, this.mEndTime);
			} else {
				log = context.getString(R.string.set_accept_time_fail, cmdMessage.getReason());
			}
		} else {
			log = cmdMessage.getReason();
		}
	}

	/**
	 * 注册结果回调
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdMessage) {
		Log.v("com.welvivel.play", "onReceiveRegisterResult is called. " + cmdMessage.toString());
		String command = cmdMessage.getCommand();
		List<String> args = cmdMessage.getCommandArguments();
		String cmdArg1 = ((args != null) && (args.size() > 0)) ? args.get(0) : null;
		String log;
		// Only the register command is handled; any other command just takes its reason as the log
		// text.
		if ("register".equals(command)) {
			if (cmdMessage.getResultCode() == 0L) {
				this.mRegId = cmdArg1;
				// The alias is the decimal string of the MAC address's hashCode, which can be
				// negative, for example "-1234".
				MiPushClient.setAlias(context, PhoneInfo.getInstance(context).getMacAddress().hashCode() + "", "0");
				MiPushClient.subscribe(context, "shake", "0");
				log = context.getString(R.string.register_success);
			} else {
				log = context.getString(R.string.register_fail);
			}
		} else {
			log = cmdMessage.getReason();
		}
	}

	/**
	 * Handles messages posted by the receiver on the looper of the thread that created it, using
	 * the context and PlayProxyService given at construction.
	 */
	public static class DemoHandler extends Handler {

		private Context context;
		private PlayProxyService playService;

		public DemoHandler(Context context, PlayProxyService playService) {
			this.context = context;
			this.playService = playService;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a MiPushMessage whose extras include "command". Every message first
			// shows the arrival text as a toast.
			MiPushMessage miMessage = (MiPushMessage) msg.obj;
			String log = context.getString(R.string.arrive_notification_message, miMessage.getContent());
			DialogToast.toast.show(context, log);
			String command = miMessage.getExtra().get("command");
			// Only command "0000" carries a token to act on; for any other command, handling ends
			// after the toast.
			if (command.equals("0000")) {
				String token = miMessage.getExtra().get("token");
				if (msg.what == 0) {
					// auto_relay defaults to 1, so relaying stays on until that preference is set
					// to another value; FetchService gets the token as its "token" extra.
					if (PreferencesUtils.getLongPreference(context, "auto_relay", 1L) == 1) {
						Intent intent = new Intent(context, FetchService.class);
						intent.putExtra("token", token);
						context.startService(intent);
					}
				} else if (msg.what == 1) {
					// Broadcast with action "token". The package is set to this app, so only its
					// receivers registered for that action get the token.
					Intent intent = new Intent();
					intent.putExtra("token", token);
					intent.setAction("token");
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDate() {
		// hh is the 12-hour clock and no AM/PM marker is printed, so 15:04 shows as 03:04.
		return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
	}

}
