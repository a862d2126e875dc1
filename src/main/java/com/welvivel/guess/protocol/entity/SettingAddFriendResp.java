/*
 * Response with no fields of its own beyond the Response base class.
 */
package com.welvivel.guess.protocol.entity;

public class SettingAddFriendResp extends Response{

	private static final long serialVersionUID = 2921411835368130579L;

}
