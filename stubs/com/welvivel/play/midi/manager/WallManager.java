/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivel.play.midi.IAdWallAwardPointsNotifier;
import com.welvivel.play.midi.IAdWallEarnPointsNotifier;
import com.welvivel.play.midi.IAdWallGetPointsNotifier;
import com.welvivel.play.midi.IAdWallRequestAdSourceNotifier;
import com.welvivel.play.midi.IAdWallRequestAdSourceSigninNotifier;
import com.welvivel.play.midi.IAdWallShowAppsNotifier;
import com.welvivel.play.midi.IAdWallSpendPointsNotifier;
import com.welvivel.play.midi.MyWallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall once the SDK is on. It has no offers; points are kept in memory. showAppOffers opens
 * MyWallActivity, which hands its lifecycle back here.
 */
public class WallManager {

	public static final String CURRENCY = "积分";

	private static final WallManager INSTANCE = new WallManager();

	private int points;
	private String user;
	private String userParams;
	private IAdWallEarnPointsNotifier earnNotifier;
	private IAdWallShowAppsNotifier appsNotifier;
	private Activity activity;

	public static WallManager getInstance() {
		return INSTANCE;
	}

	public synchronized Boolean awardPoints(Integer amount, IAdWallAwardPointsNotifier notifier) {
		points += amount.intValue();
		if (notifier != null) {
			notifier.onAwardPoints(CURRENCY, amount);
		}
		return Boolean.TRUE;
	}

	public synchronized Boolean spendPoints(Integer amount, IAdWallSpendPointsNotifier notifier) {
		boolean enough = amount.intValue() <= points;
		if (enough) {
			points -= amount.intValue();
		}
		if (notifier != null) {
			if (enough) {
				notifier.onSpendPoints(CURRENCY, amount);
			} else {
				notifier.onFailSpendPoints();
			}
		}
		return Boolean.TRUE;
	}

	public synchronized Boolean getPoints(IAdWallGetPointsNotifier notifier) {
		if (notifier != null) {
			notifier.onReceivePoints(CURRENCY, Integer.valueOf(points));
		}
		return Boolean.TRUE;
	}

	public String requestCreditTitle() {
		return CURRENCY;
	}

	/** There are no offers, so no ad id is known. */
	public Boolean requestAdEffect(String adId) {
		return Boolean.FALSE;
	}

	public Boolean requestAdSigninEffect(String adId) {
		return Boolean.FALSE;
	}

	public Boolean requestAppSignInEffect(String appId) {
		return Boolean.FALSE;
	}

	public Boolean requestAdSource(IAdWallRequestAdSourceNotifier notifier) {
		notifier.onGetAdSource(new ArrayList());
		return Boolean.TRUE;
	}

	public Boolean requestAdSourceList(IAdWallRequestAdSourceNotifier notifier) {
		return requestAdSource(notifier);
	}

	public Boolean requestAdSourceSignin(IAdWallRequestAdSourceSigninNotifier notifier) {
		notifier.onGetAdSource(new ArrayList(), new ArrayList());
		return Boolean.TRUE;
	}

	public Boolean requestAdSourceSigninList(IAdWallRequestAdSourceSigninNotifier notifier) {
		return requestAdSourceSignin(notifier);
	}

	public List requestAppSignInList() {
		return new ArrayList();
	}

	public Boolean requestAdWallToggle() {
		return Boolean.TRUE;
	}

	public void setEarnPointsListener(IAdWallEarnPointsNotifier notifier) {
		earnNotifier = notifier;
	}

	public void setUserActivity(Context context, String user) {
		this.user = user;
	}

	public void setUserParam(String userParams) {
		this.userParams = userParams;
	}

	public void showFeedback() {
	}

	public Boolean showAppOffers(IAdWallShowAppsNotifier notifier) {
		appsNotifier = notifier;
		Context context = ContextManager.getInstance().getContext();
		Intent intent = new Intent(context, MyWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return Boolean.TRUE;
	}

	public Boolean showAppOffersNoScore(IAdWallShowAppsNotifier notifier) {
		return showAppOffers(notifier);
	}

	public void onActivityStart(Activity activity, Bundle savedState) {
		if (this.activity != activity) {
			this.activity = activity;
			if (appsNotifier != null) {
				appsNotifier.onShowApps();
			}
		}
	}

	public void onActivityRestart() {
	}

	public void onActivityDestroy() {
		activity = null;
		if (appsNotifier != null) {
			appsNotifier.onDismissApps();
			appsNotifier = null;
		}
	}

	/** The wall takes no keys; the activity handles them. */
	public Boolean onKeyDown(Integer keyCode, KeyEvent event) {
		return Boolean.FALSE;
	}

	public void saveState(Bundle outState) {
	}

	public void restoreState(Bundle savedState) {
	}
}
