/*
 * Callback whose one method delivers a list of Customer objects.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.vo.Customer;

import java.util.List;

public interface FindNearFriendListener {
	void nearFiends(List<Customer> fiends);
}
