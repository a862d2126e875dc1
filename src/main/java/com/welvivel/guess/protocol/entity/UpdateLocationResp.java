/*
 * Response with no fields of its own beyond the Response base class.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 更新经纬度
 *
 */
public class UpdateLocationResp extends Response{

	private static final long serialVersionUID = 3989954798659186521L;

}
