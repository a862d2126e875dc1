/*
 * Extends Request without adding fields; only inherited values are sent.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 申请邀请码请求
 */
public class ApplyInvitCodeReq extends Request {

	private static final long serialVersionUID = 416061505466683292L;

}
