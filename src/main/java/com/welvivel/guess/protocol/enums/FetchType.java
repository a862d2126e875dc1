package com.welvivel.guess.protocol.enums;

/**
 * Kind of fetch record to list. SHAKE limits a fetch query to envelopes won by shaking.
 */
public enum FetchType {
	SHAKE
}
