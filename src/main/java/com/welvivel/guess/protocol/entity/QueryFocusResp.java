/*
 * Response that carries a single FocusStatus enum value, which stays null until setFocusStatus is
 * called; the rest comes from the Response base class.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.FocusStatus;

public class QueryFocusResp extends Response{

	private static final long serialVersionUID = -8827125369336207865L;
	
	private FocusStatus focusStatus;

	public FocusStatus getFocusStatus() {
		return focusStatus;
	}

	public void setFocusStatus(FocusStatus focusStatus) {
		this.focusStatus = focusStatus;
	}

}
