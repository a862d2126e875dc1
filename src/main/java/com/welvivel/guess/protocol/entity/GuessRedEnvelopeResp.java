/*
 * Reply data for a red-envelope guess: two token strings, winner name, image and id, a guess
 * count, a status code, a balance, and a list of GuessRedRecord entries, each reached through a
 * getter and setter pair for Jackson. Absent properties keep their Java defaults.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GuessRedRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞红包响应
 */
public class GuessRedEnvelopeResp extends Response {
	
	private static final long serialVersionUID = 1L;
	
	private String guessToken;		//竞猜红包接口token
	private String redToken; 		//领取红包接口token
	private String winnerNickname;	//获胜者昵称
	private String winnerHeadImg;	//获胜者头像
	private Long winnerId;		//获胜者id
	/**
	 * guessTimes and redStatus are primitive ints, so a reply that omits them leaves 0, which
	 * cannot be told apart from a real zero.
	 */
	private int guessTimes;			//竞红包次数
	private int redStatus;			//红包状态
	/**
	 * Boxed Long, so getBalance can return null when the reply lacks it.
	 */
	private Long balance;				//余额

	/**
	 * Starts as an empty list, so getRecords is non-null when the reply omits it; setRecords with
	 * null replaces it.
	 */
	private List<GuessRedRecord> records = new ArrayList<GuessRedRecord>();	//当天竞红包记录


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

	public String getGuessToken() {
		return guessToken;
	}

	public void setGuessToken(String guessToken) {
		this.guessToken = guessToken;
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

	public String getWinnerHeadImg() {
		return winnerHeadImg;
	}

	public void setWinnerHeadImg(String winnerHeadImg) {
		this.winnerHeadImg = winnerHeadImg;
	}

	public int getGuessTimes() {
		return guessTimes;
	}

	public void setGuessTimes(int guessTimes) {
		this.guessTimes = guessTimes;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}
	

}
