/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.task;

import com.welvivel.play.midi.IAdWallAwardPointsNotifier;
import com.welvivel.play.midi.IAdWallEarnPointsNotifier;
import com.welvivel.play.midi.IAdWallGetPointsNotifier;
import com.welvivel.play.midi.IAdWallRequestAdSourceNotifier;
import com.welvivel.play.midi.IAdWallRequestAdSourceSigninNotifier;
import com.welvivel.play.midi.IAdWallShowAppsNotifier;
import com.welvivel.play.midi.IAdWallSpendPointsNotifier;
import com.welvivel.play.midi.config.UrlConfig;
import com.welvivel.play.midi.manager.WallManager;

/** One AdWall call kept until the SDK is on, with its parameters in the order AdWall gives them. */
public class PendingTask {

	private final String name;
	private final Object param1;
	private final Object param2;

	public PendingTask(String name, Object param1, Object param2) {
		this.name = name;
		this.param1 = param1;
		this.param2 = param2;
	}

	/** Makes the call on WallManager that AdWall makes when the SDK is on. */
	void run() {
		UrlConfig urls = UrlConfig.getInstance();
		WallManager wall = WallManager.getInstance();
		if (name.equals(urls.getAwardPointsTask())) {
			wall.awardPoints((Integer) param1, (IAdWallAwardPointsNotifier) param2);
		} else if (name.equals(urls.getPointsTask())) {
			wall.getPoints((IAdWallGetPointsNotifier) param1);
		} else if (name.equals(urls.getSpendPointsTask())) {
			wall.spendPoints((Integer) param1, (IAdWallSpendPointsNotifier) param2);
		} else if (name.equals(urls.getAdEffectTask())) {
			wall.requestAdEffect((String) param1);
		} else if (name.equals(urls.getAdSigninEffectTask())) {
			wall.requestAdSigninEffect((String) param1);
		} else if (name.equals(urls.getAppSignInEffectTask())) {
			wall.requestAppSignInEffect((String) param1);
		} else if (name.equals(urls.getRequestAdSourceTask())) {
			wall.requestAdSource((IAdWallRequestAdSourceNotifier) param1);
		} else if (name.equals(urls.getRequestAdSourceListTask())) {
			wall.requestAdSourceList((IAdWallRequestAdSourceNotifier) param1);
		} else if (name.equals(urls.getRequestAdSourceSigninTask())) {
			wall.requestAdSourceSignin((IAdWallRequestAdSourceSigninNotifier) param1);
		} else if (name.equals(urls.getRequestAdSourceSigninListTask())) {
			wall.requestAdSourceSigninList((IAdWallRequestAdSourceSigninNotifier) param1);
		} else if (name.equals(urls.getEarnPointsListenerTask())) {
			wall.setEarnPointsListener((IAdWallEarnPointsNotifier) param1);
		} else if (name.equals(urls.getUserParamTask())) {
			wall.setUserParam((String) param1);
		} else if (name.equals(urls.getShowAppOffersTask())) {
			wall.showAppOffers((IAdWallShowAppsNotifier) param1);
		} else if (name.equals(urls.getFeedbackTask())) {
			wall.showFeedback();
		}
	}
}
