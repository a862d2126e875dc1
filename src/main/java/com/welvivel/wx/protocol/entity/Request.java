package com.welvivel.wx.protocol.entity;

import java.io.Serializable;

/**
 * Base of the task requests; no fields of its own.
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;

}
