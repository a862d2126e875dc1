package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Customer;

public class GetCustomerResp extends Response {

	private static final long serialVersionUID = 4560621931953857654L;

	private Customer customer;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
