/*
 * Response that reports a list of GuessRedRecord entries together with status, token, guess count
 * and winner details, all as plain bean properties.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GuessRedRecord;

import java.util.ArrayList;
import java.util.List;

public class QueryGuessRecordResp extends Response{

	private static final long serialVersionUID = -6645411670763204513L;

	/**
	 * Empty by default, so a response whose records were never set reads as an empty list rather
	 * than null.
	 */
	private List<GuessRedRecord> records = new ArrayList<GuessRedRecord>();
	
	/**
	 * Primitive int, so redStatus and guessTimes read 0 when never set, while the String fields
	 * and winnerId read null.
	 */
	private int redStatus;
	
	private String redToken;
	
	private String winnerNickname;
	
	/**
	 * Boxed Long, unlike the int fields, so an unset winnerId can be told apart from an id of 0.
	 */
	private Long winnerId;
	
	private int guessTimes;

	private String winnerHeadImg;
	
	
	
	public List<GuessRedRecord> getRecords() {
		return records;
	}

	public void setRecords(List<GuessRedRecord> records) {
		this.records = records;
	}

	public int getRedStatus() {
		return redStatus;
	}

	public void setRedStatus(int redStatus) {
		this.redStatus = redStatus;
	}

	public String getRedToken() {
		return redToken;
	}

	public void setRedToken(String redToken) {
		this.redToken = redToken;
	}

	public String getWinnerNickname() {
		return winnerNickname;
	}

	public void setWinnerNickname(String winnerNickname) {
		this.winnerNickname = winnerNickname;
	}

	public Long getWinnerId() {
		return winnerId;
	}

	public void setWinnerId(Long winnerId) {
		this.winnerId = winnerId;
	}

	public int getGuessTimes() {
		return guessTimes;
	}

	public void setGuessTimes(int guessTimes) {
		this.guessTimes = guessTimes;
	}

	public String getWinnerHeadImg() {
		return winnerHeadImg;
	}

	public void setWinnerHeadImg(String winnerHeadImg) {
		this.winnerHeadImg = winnerHeadImg;
	}

}
