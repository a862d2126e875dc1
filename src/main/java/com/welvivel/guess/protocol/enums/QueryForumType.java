package com.welvivel.guess.protocol.enums;

/**
 * Order of a reply query: newest first, or most liked first.
 */
public enum QueryForumType {
	NEW,
	HOT
}
