/*
 * Request subclass for loading tasks that adds no fields to Request.
 */
package com.welvivel.wx.protocol.entity;

public class LoadTaskReq extends Request {

	private static final long serialVersionUID = -5818779719773671961L;

}
