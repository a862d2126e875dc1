/*
 * Response carrying a list of WithdrawAccount entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.WithdrawAccount;

import java.util.ArrayList;
import java.util.List;

public class QueryWithdrawAccountResp extends Response{

	private static final long serialVersionUID = -6466540857330871686L;

	/**
	 * Package-private and empty by default; setAccounts replaces it with the caller's list, so
	 * null passes through to getAccounts.
	 */
	List<WithdrawAccount> accounts = new ArrayList<WithdrawAccount>();

	public List<WithdrawAccount> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<WithdrawAccount> accounts) {
		this.accounts = accounts;
	}
	
}
