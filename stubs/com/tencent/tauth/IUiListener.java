// Stand-in for the QQ open SDK's result listener (com.tencent.tauth.IUiListener).
package com.tencent.tauth;

/**
 * Receives the outcome of a sign-in, user info or share call.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
