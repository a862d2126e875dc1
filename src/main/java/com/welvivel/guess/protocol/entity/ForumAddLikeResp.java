package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Customer;
import java.util.ArrayList;
import java.util.List;

public class ForumAddLikeResp extends Response {

	private static final long serialVersionUID = 164273054219439338L;

	private int status;
	private List<Customer> likers = new ArrayList<Customer>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Customer> getLikers() {
		return likers;
	}

	public void setLikers(List<Customer> likers) {
		this.likers = likers;
	}
}
