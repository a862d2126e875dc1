package com.welvivel.play.util;

/**
 * 软键盘变化监听
 */
public interface OnSoftKeyboardChangeListener {
	/**
	 * 键盘变化回调
	 * 
	 * @param softKeybardHeight 软键盘高度
	 * @param visible 表示可见还是不可见
	 */
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
}
