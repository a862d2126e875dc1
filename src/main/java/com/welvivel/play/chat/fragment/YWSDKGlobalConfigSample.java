/*
 * Provides one shared configuration object that answers the IM SDK's feature switches, turning on
 * every feature it overrides and setting the profile refresh gap. getInstance creates it lazily
 * with a null pointcut.
 */
package com.welvivel.play.chat.fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig{

    public static volatile YWSDKGlobalConfigSample mInstance = null;

    public static YWSDKGlobalConfigSample getInstance(){
        // Double-checked locking: the volatile field and the second null check inside the lock
        // ensure only one instance is built even when several threads call at once.
        if(mInstance == null){
            synchronized (YWSDKGlobalConfigSample.class) {
                if (mInstance == null) {
                    mInstance = new YWSDKGlobalConfigSample(null);
                }
            }
        }
        return mInstance;
    }

    private YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 启用群@相关特性
     * @return
     */
    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }

    /**
     * 支持用户自动积累token登录
     * @return
     */
    @Override
    public boolean enableAutoLogin() {
        return true;
    }

    /**
     * 启用黑名单
     * @return
     */
    @Override
    public boolean enableBlackList() {
        return true;
    }

    /**
     * 对头像进行压缩
     * @return
     */
    @Override
    public boolean enableCompressContactHead() {
        return true;
    }

    /**
     * 启用输入状态的通知
     * @return
     */
    @Override
    public boolean enableInputStatus() {
        return true;
    }

    /**
     * 开启消息已读未读状态
     * @return
     */
    @Override
    public boolean enableMsgReadStatus() {
        return true;
    }

    @Override
    public boolean enableConversationDraft() {
        return true;
    }

    /**
     * 昵称或头像重新更新的时间间隔
     * @return
     */
    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // 24*60*60 = 86400 seconds, so a cached nickname or avatar becomes due for refresh after
        // one day.
        return 24*60*60; //秒为单位，根据需求自行修改
    }

}
