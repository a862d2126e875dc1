package com.welvivel.guess.protocol.entity;

/**
 * Answer to a chat profile update. No caller reads more than the common Response fields yet.
 */
public class UpdateWWCustomerResp extends Response {

	private static final long serialVersionUID = 1085042355997395140L;
}
