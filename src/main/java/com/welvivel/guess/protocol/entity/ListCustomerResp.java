package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Customer;
import java.util.ArrayList;
import java.util.List;

public class ListCustomerResp extends Response {

	private static final long serialVersionUID = -2110122332035766667L;

	private List<Customer> customers = new ArrayList<Customer>();

	public List<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(List<Customer> customers) {
		this.customers = customers;
	}
}
