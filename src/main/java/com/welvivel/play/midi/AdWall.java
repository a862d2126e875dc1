/*
 * Static entry point that forwards each ad-wall call to the WallManager singleton once
 * SwitchManager reports the SDK enabled, and otherwise defers the call. init has to run first: it
 * stores the app id and key, records the context in ContextManager and starts SdkInitializer.
 * Deferred calls go through putTask, which wraps a task name and up to two arguments in a
 * PendingTask, adds it to TaskQueue and starts SwitchManager.load() unless SdkStateManager says
 * loading is under way. Boolean results come from WallManager when enabled, or from putTask when
 * deferred.
 */
package com.welvivel.play.midi;

import android.content.Context;

import com.welvivel.play.midi.core.NetworkUtil;
import com.welvivel.play.midi.core.SdkInitializer;
import com.welvivel.play.midi.core.SdkStateManager;
import com.welvivel.play.midi.manager.ContextManager;
import com.welvivel.play.midi.manager.SwitchManager;
import com.welvivel.play.midi.manager.WallManager;
import com.welvivel.play.midi.task.PendingTask;
import com.welvivel.play.midi.task.TaskQueue;
import com.welvivel.play.midi.config.Preferences;
import com.welvivel.play.midi.config.UrlConfig;
import com.welvivel.play.midi.config.VersionInfo;

import java.util.List;

public class AdWall {
	/**
	 * When deferred, the boxed points become the first queued parameter and the notifier the
	 * second; spendPoints uses the same layout.
	 */
	public static boolean awardPoints(int points, IAdWallAwardPointsNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getAwardPointsTask(), Integer.valueOf(points), notifier);
		} else {
			return WallManager.getInstance().awardPoints(Integer.valueOf(points), notifier).booleanValue();
		}
	}

	/**
	 * True only when SwitchManager.isEnabled() is true; most public methods branch on it to choose
	 * between WallManager and the queue.
	 */
	private static boolean enableSdkWork() {
		boolean result = false;
		if (SwitchManager.getInstance().isEnabled())
			result = true;
		return result;
	}

	/**
	 * When deferred, the notifier is the first queued parameter and the second is null.
	 */
	public static boolean getPoints(IAdWallGetPointsNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getPointsTask(), notifier, null);
		} else {
			return WallManager.getInstance().getPoints(notifier).booleanValue();
		}
	}

	public static String getSdkVersion() {
		return VersionInfo.getVersion();
	}

	/** 保存应用 ID 与密钥并初始化 SDK */
	public static void init(Context context, String appId, String appKey) {
		Preferences.saveAppId(context, appId);
		Preferences.saveAppKey(context, appKey);
		// The context has to be in ContextManager before any deferred call, because putTask reads
		// it for its network check.
		ContextManager.getInstance().setContext(context);
		new SdkInitializer(context, appId, appKey);
	}

	/** SDK 尚不可用时把调用排入队列，之后再执行 */
	private static boolean putTask(String taskName, Object param1, Object param2) {
		boolean result = false;

		// With no network nothing is queued and false is returned; only the ad-source-list task
		// gets a callback, onFailedGetAdSource("no network"), and other callers hear nothing.
		if (!NetworkUtil.isNetworkAvailable(ContextManager.getInstance().getContext())) {
			if (taskName.equals(UrlConfig.getInstance().getRequestAdSourceListTask())) {
				if (param1 != null) {
					IAdWallRequestAdSourceNotifier notifier = (IAdWallRequestAdSourceNotifier) param1;
					notifier.onFailedGetAdSource("no network");
				}
			}
		} else {
			// Adding the task first means the queue already holds it when load() or flush() runs.
			try {
				PendingTask task = new PendingTask(taskName, param1, param2);

				TaskQueue.getInstance().add(task);
				if (!SwitchManager.getInstance().isEnabled()) {
					// The isLoading check stops repeated calls during startup from starting
					// SwitchManager.load() more than once.
					if (!SdkStateManager.getInstance().isLoading())
						SwitchManager.getInstance().load();
				} else
					TaskQueue.getInstance().flush();
			} catch (Exception e) {
			}
			// Any exception while queuing is swallowed, so true is returned whenever the network
			// check passed.
			result = true;
		}
		return result;
	}

	/**
	 * Deferred with the ad id as the only parameter; requestAdSigninEffect and
	 * requestAppSignInEffect follow the same pattern.
	 */
	public static boolean requestAdEffect(String AdID) {

		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getAdEffectTask(), AdID, null);
		} else {
			return WallManager.getInstance().requestAdEffect(AdID).booleanValue();
		}
	}

	public static boolean requestAdSigninEffect(String AdID) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getAdSigninEffectTask(), AdID, null);
		} else {
			return WallManager.getInstance().requestAdSigninEffect(AdID).booleanValue();
		}
	}

	public static boolean requestAdSource(IAdWallRequestAdSourceNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getRequestAdSourceTask(), notifier, null);
		} else {
			return WallManager.getInstance().requestAdSource(notifier).booleanValue();
		}
	}

	/**
	 * This is the only task for which putTask reports a missing network back to the notifier.
	 */
	public static boolean requestAdSourceList(IAdWallRequestAdSourceNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getRequestAdSourceListTask(), notifier, null);
		} else {
			return WallManager.getInstance().requestAdSourceList(notifier).booleanValue();
		}
	}

	public static boolean requestAdSourceSignin(IAdWallRequestAdSourceSigninNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getRequestAdSourceSigninTask(), notifier, null);
		} else {
			return WallManager.getInstance().requestAdSourceSignin(notifier).booleanValue();
		}
	}

	public static boolean requestAdSourceSigninList(IAdWallRequestAdSourceSigninNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getRequestAdSourceSigninListTask(), notifier, null);
		} else {
			return WallManager.getInstance().requestAdSourceSigninList(notifier).booleanValue();
		}
	}

	/**
	 * Never queued: while the SDK is disabled it returns false at once.
	 */
	public static boolean requestAdWallToggle() {

		if (enableSdkWork() == false) {
			return false;
		} else {
			return WallManager.getInstance().requestAdWallToggle().booleanValue();
		}
	}

	public static boolean requestAppSignInEffect(String appID) {

		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getAppSignInEffectTask(), appID, null);
		} else {
			return WallManager.getInstance().requestAppSignInEffect(appID).booleanValue();
		}
	}

	/**
	 * Returns null instead of queuing while disabled, so callers must handle null.
	 */
	public static List requestAppSignInList() {
		if (enableSdkWork() == false) {
			return null;
		} else {
			return WallManager.getInstance().requestAppSignInList();
		}
	}

	/**
	 * Calls WallManager directly, with no enabled check and no queuing.
	 */
	public static String requestCreditTitle() {
		return WallManager.getInstance().requestCreditTitle();
	}

	/**
	 * While disabled, the listener is passed to putTask and putTask's result is discarded.
	 */
	public static void setEarnPointsListener(IAdWallEarnPointsNotifier Notifier) {
		if (enableSdkWork() == false) {
			putTask(UrlConfig.getInstance().getEarnPointsListenerTask(), Notifier, null);
		} else {
			WallManager.getInstance().setEarnPointsListener(Notifier);
		}
	}

	/** 保存用户账户信息，SDK 可用时同步给广告墙 */
	public static void setUserActivity(Context context, String user) {
		Preferences.saveUser(context, user);
		// The user is always saved first; the WallManager call is skipped, not queued, when no
		// context is set or the switch is off.
		if (ContextManager.getInstance().getContext() != null && SwitchManager.getInstance().isEnabled())
			WallManager.getInstance().setUserActivity(context, user);
	}

	public static void setUserParam(String userParams) {
		if (enableSdkWork() == false) {
			putTask(UrlConfig.getInstance().getUserParamTask(), userParams, null);
		} else {
			WallManager.getInstance().setUserParam(userParams);
		}
	}

	public static boolean showAppOffers(IAdWallShowAppsNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getShowAppOffersTask(), notifier, null);
		} else {
			return WallManager.getInstance().showAppOffers(notifier).booleanValue();
		}
	}

	/**
	 * While disabled it queues the same task name as showAppOffers.
	 */
	public static boolean showAppOffersNoScore(IAdWallShowAppsNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getShowAppOffersTask(), notifier, null);
		} else {
			return WallManager.getInstance().showAppOffersNoScore(notifier).booleanValue();
		}
	}

	/**
	 * While disabled it queues the feedback task with both parameters null.
	 */
	public static void showFeedback() {
		if (enableSdkWork() == false) {
			putTask(UrlConfig.getInstance().getFeedbackTask(), null, null);
		} else {
			WallManager.getInstance().showFeedback();
		}
	}

	public static boolean spendPoints(int points, IAdWallSpendPointsNotifier notifier) {
		if (enableSdkWork() == false) {
			return putTask(UrlConfig.getInstance().getSpendPointsTask(), Integer.valueOf(points), notifier);
		} else {
			return WallManager.getInstance().spendPoints(Integer.valueOf(points), notifier).booleanValue();
		}
	}
}
