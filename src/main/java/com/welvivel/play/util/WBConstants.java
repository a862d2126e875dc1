/*
 * Holds the app key, redirect URI and permission scope used when authorising with the Weibo open
 * platform.
 */
package com.welvivel.play.util;

public interface WBConstants {

    /** 微博开放平台上申请的应用 App Key*/
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /** 微博开放平台上已申请的 redirectURI (可随意填，不能为空)*/
	public static final String REDIRECT_URL = "http://www.sina.com";
 
	/**
	 * Comma-separated permission names, joined with no spaces.
	 */
	public static final String SCOPE =
		"email,direct_messages_read,direct_messages_write,"+
		"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
		"follow_app_official_microblog," + "invitation_write";
}
