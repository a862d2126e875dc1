/*
 * Response with no fields of its own beyond the Response base class.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 更新签名信息
 *
 */
public class UpdateSignInfoResp extends Response{

	private static final long serialVersionUID = 5488770932597917293L;

}
