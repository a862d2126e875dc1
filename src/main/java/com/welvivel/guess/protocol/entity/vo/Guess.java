package com.welvivel.guess.protocol.entity.vo;

import com.welvivel.guess.protocol.enums.GuessStatus;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One round of the three-number guess. amount and price in fen.
 */
public class Guess implements Serializable {

	private static final long serialVersionUID = -2821238245296407389L;

	private long amount;
	private long price;
	private String numberOne;
	private String numberTwo;
	private String numberThree;
	private GuessStatus status;
	private Customer winner;
	private Date createTime;
	private List<GuessRedRecord> records = new ArrayList<GuessRedRecord>();

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getNumberOne() {
		return numberOne;
	}

	public void setNumberOne(String numberOne) {
		this.numberOne = numberOne;
	}

	public String getNumberTwo() {
		return numberTwo;
	}

	public void setNumberTwo(String numberTwo) {
		this.numberTwo = numberTwo;
	}

	public String getNumberThree() {
		return numberThree;
	}

	public void setNumberThree(String numberThree) {
		this.numberThree = numberThree;
	}

	public GuessStatus getStatus() {
		return status;
	}

	public void setStatus(GuessStatus status) {
		this.status = status;
	}

	public Customer getWinner() {
		return winner;
	}

	public void setWinner(Customer winner) {
		this.winner = winner;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<GuessRedRecord> getRecords() {
		return records;
	}

	public void setRecords(List<GuessRedRecord> records) {
		this.records = records;
	}
}
