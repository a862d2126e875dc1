/*
 * Response carrying a list of TribeInfo entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.TribeInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryTribeResp extends Response{

	private static final long serialVersionUID = 3910804015189138523L;
	
	/**
	 * Empty by default; setTribes stores the given list reference, null included.
	 */
	private List<TribeInfo> tribes = new ArrayList<TribeInfo>();

	public List<TribeInfo> getTribes() {
		return tribes;
	}

	public void setTribes(List<TribeInfo> tribes) {
		this.tribes = tribes;
	}
}
