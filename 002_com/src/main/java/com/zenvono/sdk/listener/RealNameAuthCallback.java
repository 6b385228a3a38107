package com.zenvono.sdk.listener;

/**
 * 实名认证回调接口
 */
public interface RealNameAuthCallback {
    
    /**
     * 认证失败（用户防沉迷未通过，或无法进行防沉迷检查）
     */
    void onAuthFailed();
    
    /**
     * 认证通过（用户可以进入游戏）
     * 用户可能处于防沉迷时间限制中
     */
    void onAuthPass();
}
