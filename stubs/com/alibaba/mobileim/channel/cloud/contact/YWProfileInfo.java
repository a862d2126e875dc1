// Stand-in for a user profile of the OpenIM chat SDK (answer of IYWContactService.fetchUserProfile).
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {

	public String userId;

	public String nick;

	public String icon;
}
