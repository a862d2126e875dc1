package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * The result of an address lookup. Its one user, GetAddress, reads no members of it.
 */
public class Geocoder implements Serializable {

	private static final long serialVersionUID = -995196604195718391L;
}
