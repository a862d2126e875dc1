/*
 * Extends Response with no added members; only inherited fields arrive.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 审核论坛响应
 */
public class AuditForumResp extends Response {

	private static final long serialVersionUID = 524593348600178936L;

}
