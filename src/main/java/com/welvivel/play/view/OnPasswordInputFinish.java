/*
 * Declares one no-argument method that implementers run when notified.
 */
package com.welvivel.play.view;

/**
 * 密码输入完成的接口
 */
public interface OnPasswordInputFinish {
    public void inputFinish();
}
