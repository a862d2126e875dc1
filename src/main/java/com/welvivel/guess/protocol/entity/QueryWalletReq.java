/*
 * Request with no fields of its own beyond the Request base class.
 */
package com.welvivel.guess.protocol.entity;

public class QueryWalletReq extends Request{

	private static final long serialVersionUID = 8135420234671921260L;
	
}
