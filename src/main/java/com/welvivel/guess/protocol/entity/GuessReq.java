package com.welvivel.guess.protocol.entity;

/**
 * One guess of the three numbers.
 */
public class GuessReq extends Request {

	private static final long serialVersionUID = -486015638559473477L;

	private String numberOne;
	private String numberTwo;
	private String numberThree;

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
}
