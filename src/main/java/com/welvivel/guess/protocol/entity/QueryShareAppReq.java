/*
 * Request with no fields of its own beyond the Request base class.
 */
package com.welvivel.guess.protocol.entity;

public class QueryShareAppReq extends Request{

	private static final long serialVersionUID = -3603316755370666954L;

}
