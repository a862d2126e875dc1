/*
 * Response carrying a list of GroupRedItem entries, plus an errorMsg string that stays null unless
 * set.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GroupRedItem;

import java.util.ArrayList;
import java.util.List;

public class QueryRedEnvItemResp extends Response{

	private static final long serialVersionUID = 8443934086275133150L;
	
	private String errorMsg;
	
	/**
	 * Package-private and empty by default, so callers get an empty list rather than null when no
	 * items were added; setRedItems stores the given reference.
	 */
	List<GroupRedItem> redItems = new ArrayList<GroupRedItem>();

	public List<GroupRedItem> getRedItems() {
		return redItems;
	}

	public void setRedItems(List<GroupRedItem> redItems) {
		this.redItems = redItems;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
