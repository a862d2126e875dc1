// Stand-in for a member's role in a tribe of the OpenIM chat SDK.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeRole {
	TRIBE_HOST,
	TRIBE_MEMBER
}
