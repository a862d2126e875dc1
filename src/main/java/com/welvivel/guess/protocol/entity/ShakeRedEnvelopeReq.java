/*
 * Request with no fields of its own beyond the Request base class.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 摇一摇抢红包 -- request
 *
 */
public class ShakeRedEnvelopeReq extends Request {

	private static final long serialVersionUID = 1L;

}
