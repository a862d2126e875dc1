package com.welvivel.wx.protocol.entity;

import java.io.Serializable;

/**
 * Base of the task responses; no fields of its own.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

}
