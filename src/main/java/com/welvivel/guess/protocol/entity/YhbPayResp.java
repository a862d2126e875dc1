package com.welvivel.guess.protocol.entity;

/**
 * Answer to a wallet payment. Its callers read only the error fields.
 */
public class YhbPayResp extends Response {

	private static final long serialVersionUID = 3284232376592706582L;
}
