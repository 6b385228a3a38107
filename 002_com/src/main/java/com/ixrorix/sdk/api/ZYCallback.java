package com.ixrorix.sdk.api;

/**
 * 回调
 */
public interface ZYCallback {

    /**
     * Each code tells onResult which operation a result belongs to, so codes must stay distinct.
     */
    int TYPE_INIT = 0x111; //初始化
    int TYPE_LOGIN = 0x222; //登录
    int TYPE_PAY = 0x333; //支付

    int TYPE_CHANGE_USER = 0x223; //切换用户
    int TYPE_REAL_NAME = 0x224;// 实名注册回调
    int TYPE_PHONE_BIND = 0x225; //手机绑定
    /**
     * Mobile bind and auth result codes use the 0x44x range, apart from the 0x22x user events.
     */
    int TYPE_API_MOBILE_BIND_CODE = 0x444; // 手机绑定验证码
    int TYPE_API_MOBILE_BIND = 0x445; // 手机绑定结果
    int TYPE_EXIT = 0x226; //退出
    int TYPE_REPORT_ROLE = 0x227; //上传角色

    int TYPE_SERVICE_INFO = 0x228; //客服信息
    int TYPE_LOGOFF = 0x229; //注销
    int TYPE_QUERY_VIP_INFO = 0x22b; // vip等级更新
    int TYPE_REWARD_VIDEO_AD_LOADED = 0x22c;// 激励视频加载
    int TYPE_REWARD_VIDEO_AD_ARRIVED = 0x22d;// 激励视频

    int TYPE_API_MOBILE_UNBIND_CODE = 0x446; // 手机解绑验证码
    int TYPE_API_MOBILE_UNBIND = 0x447; // 手机解绑结果
    int TYPE_API_REAL_NAME_AUTH = 0x448; //实名认证结果

    <T> void onResult(int type, boolean isOk, T t);


}
