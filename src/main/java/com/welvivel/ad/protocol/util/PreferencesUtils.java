package com.welvivel.ad.protocol.util;

/**
 * The ad client keeps its values ("ad_userId", "ad_appKey", "ad_openId", "ad_sessionId") in the
 * same preferences as the rest of the app.
 */
public class PreferencesUtils extends com.welvivel.guess.protocol.util.PreferencesUtils {
}
