/*
 * Response subclass for a share result that adds no fields to Response.
 */
package com.welvivel.wx.protocol.entity;

public class ShareResultResp extends Response {

	private static final long serialVersionUID = 8032455783140298749L;

}
