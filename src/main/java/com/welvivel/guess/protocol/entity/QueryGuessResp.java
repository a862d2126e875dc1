package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Guess;
import java.util.ArrayList;
import java.util.List;

public class QueryGuessResp extends Response {

	private static final long serialVersionUID = -2945493365580418547L;

	private Guess guess;
	private List<Guess> guessList = new ArrayList<Guess>();

	public Guess getGuess() {
		return guess;
	}

	public void setGuess(Guess guess) {
		this.guess = guess;
	}

	public List<Guess> getGuessList() {
		return guessList;
	}

	public void setGuessList(List<Guess> guessList) {
		this.guessList = guessList;
	}
}
