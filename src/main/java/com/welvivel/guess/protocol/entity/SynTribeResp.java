/*
 * Response with no fields of its own beyond the Response base class.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 
 * 创建群管理 返回包
 *
 */
public class SynTribeResp extends Response{

	private static final long serialVersionUID = -7895596757733047355L;

}
