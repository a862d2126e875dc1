// Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient). There is no
// push service: registration, alias and topic are kept in memory, and results and messages are
// handed on the main looper to the PushMessageReceiver subclasses the app's manifest declares.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {

	private static final List<String> aliases = new ArrayList<String>();
	private static final List<String> topics = new ArrayList<String>();

	/** One call on one receiver. */
	private interface Delivery {
		void to(PushMessageReceiver receiver, Context context);
	}

	/**
	 * Registers the device and answers onReceiveRegisterResult with a registration id that stays
	 * the same on this device.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
		String regId = prefs.getString("regid", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("regid", regId).commit();
		}
		Logger.log("register " + appId + " -> " + regId);
		final MiPushCommandMessage result = new MiPushCommandMessage("register",
				Collections.singletonList(regId), 0L, null);
		dispatch(context, new Delivery() {
			@Override
			public void to(PushMessageReceiver receiver, Context context) {
				receiver.onReceiveRegisterResult(context, result);
			}
		});
	}

	public static void setAlias(Context context, String alias, String category) {
		synchronized (aliases) {
			if (!aliases.contains(alias)) {
				aliases.add(alias);
			}
		}
		commandResult(context, "set-alias", alias);
	}

	public static void subscribe(Context context, String topic, String category) {
		synchronized (topics) {
			if (!topics.contains(topic)) {
				topics.add(topic);
			}
		}
		commandResult(context, "subscribe-topic", topic);
	}

	public static List<String> getAllAlias(Context context) {
		synchronized (aliases) {
			return new ArrayList<String>(aliases);
		}
	}

	public static List<String> getAllTopic(Context context) {
		synchronized (topics) {
			return new ArrayList<String>(topics);
		}
	}

	/**
	 * What the push service does when a message arrives: a pass-through message (getPassThrough()
	 * 1) goes to onReceivePassThroughMessage, a notification, shown (notified), to
	 * onNotificationMessageArrived.
	 */
	public static void deliverMessage(Context context, final MiPushMessage message) {
		final boolean passThrough = message.getPassThrough() == 1;
		message.setNotified(!passThrough);
		dispatch(context, new Delivery() {
			@Override
			public void to(PushMessageReceiver receiver, Context context) {
				if (passThrough) {
					receiver.onReceivePassThroughMessage(context, message);
				} else {
					receiver.onNotificationMessageArrived(context, message);
				}
			}
		});
	}

	/** What the push service does when the user taps the message's notification. */
	public static void clickNotification(Context context, final MiPushMessage message) {
		message.setNotified(true);
		dispatch(context, new Delivery() {
			@Override
			public void to(PushMessageReceiver receiver, Context context) {
				receiver.onNotificationMessageClicked(context, message);
			}
		});
	}

	private static void commandResult(Context context, String command, String argument) {
		Logger.log(command + " " + argument);
		final MiPushCommandMessage result = new MiPushCommandMessage(command,
				Collections.singletonList(argument), 0L, null);
		dispatch(context, new Delivery() {
			@Override
			public void to(PushMessageReceiver receiver, Context context) {
				receiver.onCommandResult(context, result);
			}
		});
	}

	/**
	 * Posts the delivery to the main looper, where a fresh instance of each declared receiver
	 * gets it, as a broadcast would.
	 */
	private static void dispatch(Context context, final Delivery delivery) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (PushMessageReceiver receiver : receivers(app)) {
					delivery.to(receiver, app);
				}
			}
		});
	}

	private static List<PushMessageReceiver> receivers(Context context) {
		List<PushMessageReceiver> found = new ArrayList<PushMessageReceiver>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (info.receivers == null) {
				return found;
			}
			for (ActivityInfo receiver : info.receivers) {
				Class<?> type;
				try {
					type = Class.forName(receiver.name, true, context.getClassLoader());
				} catch (ClassNotFoundException e) {
					continue;
				}
				if (PushMessageReceiver.class.isAssignableFrom(type)) {
					found.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot reach the push receiver", e);
		}
		return found;
	}
}
