/*
 * Customises the IM SDK's message notification with this app's icon drawable and a fixed app name,
 * passing the pointcut straight to the base class.
 */
package com.welvivel.play.chat.fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.welvivel.play.R;

public class IMNotificationCustom extends IMNotification {


    public IMNotificationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.aliwx_news;
    }

    @Override
    public String getAppName() {
        return "红包旺旺";
    }



}
