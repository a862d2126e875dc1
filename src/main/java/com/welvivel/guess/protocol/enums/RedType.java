/*
 * Enumerates four kinds, each holding a public, mutable int type from 0 to 3 and a display name.
 */
package com.welvivel.guess.protocol.enums;

public enum RedType {
	COMMON(0,"普通红包"),
	RELAY(1,"接力红包"),
	GUESS(2,"猜红包"),
	STEAL(3,"到位红包");
	
	public int type;
	public String name;
	private RedType(int type,String name){
		this.type = type;
		this.name = name;
	}
}
