// Stand-in for a contact of the OpenIM chat SDK.
package com.alibaba.mobileim.contact;

public interface IYWContact {

	String getAppKey();

	/** A URL, or a local drawable id written as a decimal string. */
	String getAvatarPath();

	String getShowName();

	String getUserId();
}
