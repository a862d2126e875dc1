// Stand-in for the conversation kinds of the OpenIM chat SDK.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
	/** With one user: the conversation id is the other user's id. */
	P2P,
	/** In a tribe: the conversation id is the tribe id. */
	Tribe,
	/** Made by the app: the conversation id is its body's identity. */
	Custom
}
