package com.welvivel.guess.protocol.enums;

/**
 * What a focus request follows. FOCUS follows a forum post.
 */
public enum FocusType {
	FOCUS
}
