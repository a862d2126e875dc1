/*
 * Serializable task entity with no fields of its own besides its serial version id.
 */
package com.welvivel.wx.protocol.entity;

import java.io.Serializable;

public class DownTask implements Serializable {

	private static final long serialVersionUID = -6558676596238252774L;

}
