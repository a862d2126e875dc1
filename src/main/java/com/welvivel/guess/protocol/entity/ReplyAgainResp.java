/*
 * Response with no fields of its own beyond the Response base class.
 */
package com.welvivel.guess.protocol.entity;

public class ReplyAgainResp extends Response{

	private static final long serialVersionUID = -8409669832382908605L;

}
