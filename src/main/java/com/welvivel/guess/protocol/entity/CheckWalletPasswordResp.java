/*
 * Extends Response with no added members beyond the inherited fields.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 验证钱包密码响应
 */
public class CheckWalletPasswordResp extends Response {

	private static final long serialVersionUID = -3641308487564067847L;

}
