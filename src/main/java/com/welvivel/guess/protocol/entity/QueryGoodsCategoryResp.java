package com.welvivel.guess.protocol.entity;

/**
 * Answer to a goods category query. No caller reads more than the common Response fields yet.
 */
public class QueryGoodsCategoryResp extends Response {

	private static final long serialVersionUID = 3604107769766430818L;
}
