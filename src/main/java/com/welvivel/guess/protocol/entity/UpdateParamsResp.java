package com.welvivel.guess.protocol.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Server parameters keyed by their numeric names such as "10002".
 */
public class UpdateParamsResp extends Response {

	private static final long serialVersionUID = 1517271128053691136L;

	private Map<String, String> params = new HashMap<String, String>();

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
