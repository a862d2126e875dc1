/*
 * Request with no fields of its own beyond the Request base class.
 */
package com.welvivel.guess.protocol.entity;

public class QueryGoodsCategoryReq extends Request{

	private static final long serialVersionUID = -7769303828540460362L;

}
