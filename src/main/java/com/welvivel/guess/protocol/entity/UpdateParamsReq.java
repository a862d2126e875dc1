/*
 * Request with no fields of its own beyond the Request base class.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 更新用户参数
 *
 */
public class UpdateParamsReq extends Request {

	private static final long serialVersionUID = 1878080228034319295L;
	
}
