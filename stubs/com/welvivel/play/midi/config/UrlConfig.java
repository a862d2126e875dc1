/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.config;

/** Names of the calls that AdWall queues while the SDK is off; PendingTask runs them by name. */
public class UrlConfig {

	private static final UrlConfig INSTANCE = new UrlConfig();

	public static UrlConfig getInstance() {
		return INSTANCE;
	}

	public String getAwardPointsTask() {
		return "awardPoints";
	}

	public String getPointsTask() {
		return "points";
	}

	public String getRequestAdSourceListTask() {
		return "requestAdSourceList";
	}

	public String getAdEffectTask() {
		return "adEffect";
	}

	public String getAdSigninEffectTask() {
		return "adSigninEffect";
	}

	public String getRequestAdSourceTask() {
		return "requestAdSource";
	}

	public String getRequestAdSourceSigninTask() {
		return "requestAdSourceSignin";
	}

	public String getRequestAdSourceSigninListTask() {
		return "requestAdSourceSigninList";
	}

	public String getAppSignInEffectTask() {
		return "appSignInEffect";
	}

	public String getEarnPointsListenerTask() {
		return "earnPointsListener";
	}

	public String getUserParamTask() {
		return "userParam";
	}

	public String getShowAppOffersTask() {
		return "showAppOffers";
	}

	public String getFeedbackTask() {
		return "feedback";
	}

	public String getSpendPointsTask() {
		return "spendPoints";
	}
}
