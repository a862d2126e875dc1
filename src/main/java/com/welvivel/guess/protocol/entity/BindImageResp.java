/*
 * Extends Response with no added members; carries only inherited fields.
 */
package com.welvivel.guess.protocol.entity;

public class BindImageResp extends Response {

	private static final long serialVersionUID = -7314149385073788326L;

}
