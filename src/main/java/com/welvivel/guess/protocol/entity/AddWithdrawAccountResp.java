/*
 * Extends Response with no members of its own, adding no fields.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 添加提现账户响应
 */
public class AddWithdrawAccountResp extends Response {

	private static final long serialVersionUID = 8539873984103811670L;

}
