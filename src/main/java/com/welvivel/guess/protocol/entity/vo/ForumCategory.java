package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A forum section. price is in fen; free and open are 0/1 flags.
 */
public class ForumCategory implements Serializable {

	private static final long serialVersionUID = 1383266360608844786L;

	private long id;
	private String name;
	private String descr;
	private String createDesc;
	private int free;
	private int open;
	private long price;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getCreateDesc() {
		return createDesc;
	}

	public void setCreateDesc(String createDesc) {
		this.createDesc = createDesc;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}
}
