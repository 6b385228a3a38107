package com.zenvono.sdk.support.event;

/**
 * 事件常量集合
 */
public class EventConstant {

    /**
     * App启动
     */
    public static final String EVENT_GAME_START = "app_start";

    /**
     * App暂停
     */
    public static final String EVENT_GAME_PAUSE = "app_pause";

    /**
     * App恢复
     */
    public static final String EVENT_GAME_RESUME = "app_resume";

    /**
     * App关闭
     */
    public static final String EVENT_GAME_STOP = "app_stop";

    /**
     * 通告展示
     */
    public static final String EVENT_NOTICE_SHOW = "notice_show";

    /**
     * 广播展示
     */
    public static final String EVENT_BROADCAST_SHOW = "broadcast_show";

    /**
     * 注册账号
     */
    public static final String EVENT_USER_REGISTER = "user_register";

    /**
     * 密码登录
     */
    public static final String EVENT_USER_LOGIN_BY_USERNAME = "user_login_by_username";

    /**
     * 手机登录
     */
    public static final String EVENT_USER_LOGIN_BY_SMS_CODE = "user_login_by_sms_code";

    /**
     * 发送手机登录验证码
     */
    public static final String EVENT_SEND_LOGIN_SMS_CODE = "send_login_sms_code";

    /**
     * 找回账号页展示
     */
    public static final String EVENT_FORGET_ACCOUNT_SHOW = "forget_account_show";

    /**
     * 找回账号页我也找回
     */
    public static final String EVENT_FORGET_ACCOUNT_CONTACT_CUSTOMER = "forget_account_contact_customer";

    /**
     * 找回已注册账号的页面
     */
    public static final String EVENT_FIND_BACK_ACCOUNT_LIST_SHOW = "find_back_account_list_show";

    /**
     * 登录实名验证弹窗（注册时）
     */
    public static final String EVENT_REAL_NAME_ATTEST_BY_POPUP_WINDOW = "real_name_attest_by_popup_window";

    /**
     * 我的 微信分享
     */
    public static final String EVENT_SHARE_BY_WECHAT = "share_by_wechat";

    /**
     * 我的 qq分享
     */
    public static final String EVENT_SHARE_BY_QQ = "share_by_qq";

    /**
     * 我的 url分享
     */
    public static final String EVENT_SHARE_BY_URL = "share_by_url";

    /**
     * 联系客服按钮
     */
    public static final String EVENT_CONTACT_CUSTOMER = "contact_customer";

    /**
     * 消息中心
     */
    public static final String EVENT_MESSAGE_LIST_SHOW = "message_list_show";

    /**
     * 消息历史全部已读
     */
    public static final String EVENT_MESSAGE_ALL_READ = "message_all_read";

    /**
     * 消息历史编辑按钮点击
     */
    public static final String EVENT_MESSAGE_EDIT = "message_edit";

    /**
     * 消息历史全选按钮
     */
    public static final String EVENT_MESSAGE_EDIT_CHOOSE_ALL = "message_edit_choose_all";

    /**
     * 消息历史取消按钮
     */
    public static final String EVENT_MESSAGE_EDIT_CANCEL = "message_edit_cancel";

    /**
     * 消息历史删除按钮点击
     */
    public static final String EVENT_MESSAGE_EDIT_DELETE = "message_edit_delete";

    /**
     * 账号设置保存
     */
    public static final String EVENT_MY_SET_NICKNAME = "my_set_nickname";

    /**
     * 手机绑定 发送验证码
     */
    public static final String EVENT_MY_MOBILE_BIND_SEND_SMS = "my_mobile_bind_send_sms";

    /**
     * 手机绑定 无法收到验证码
     */
    public static final String EVENT_MY_MOBILE_BIND_UNABLE_RECEIVE_SMS = "my_mobile_bind_unable_receive_sms";

    /**
     * 手机绑定 提交
     */
    public static final String EVENT_MY_MOBILE_BIND_SAVE = "my_mobile_bind_save";

    /**
     * 安全保护 原密码 重设密码保存
     */
    public static final String EVENT_MY_RESET_PASSWORD_BY_OLD = "my_reset_password_by_old";

    /**
     * 实名认证 提交
     */
    public static final String EVENT_MY_REAL_NAME_ATTEST_SAVE = "my_real_name_attest_save";

    /**
     * 点击我的游戏自动登录
     */
    public static final String EVENT_MY_AUTO_LOGIN = "my_auto_login";

    /**
     * 设置，登录日志
     */
    public static final String EVENT_MY_SETTING_LOGIN_LOG_SHOW = "my_setting_login_log_show";

    /**
     * 设置，头像编辑
     */
    public static final String EVENT_MY_SETTING_EDIT_AVATAR = "my_setting_edit_avatar";

    /**
     * 设置，关于
     */
    public static final String EVENT_MY_SETTING_ABOUT = "my_setting_about";

    /**
     * 我的按钮点击退出
     */
    public static final String EVENT_MY_LOGOUT = "my_logout";

    /**
     * 点击隐藏游戏内悬浮球
     */
    public static final String EVENT_FLOATING_BALL_HIDE = "floating_ball_hide";

    /**
     * 游戏内悬浮球客服
     */
    public static final String EVENT_FLOATING_BALL_CUSTOMER_SERVICE = "floating_ball_customer_service";

    /**
     * 游戏内悬浮球 我的
     */
    public static final String EVENT_FLOATING_BALL_MY = "floating_ball_my";

    /**
     * 热门游戏曝光
     */
    public static final String EVENT_POPULAR_GAME_SHOW = "popular_game_show";

    /**
     * 热门游戏打开
     */
    public static final String EVENT_POPULAR_GAME_OPEN = "popular_game_open";

    /**
     * 热门游戏下载
     */
    public static final String EVENT_POPULAR_GAME_DOWNLOAD = "popular_game_download";

    /**
     * 活动列表页
     */
    public static final String EVENT_ACTIVITY_LIST_SHOW = "activity_list_show";

    /**
     * 活动列表点击
     */
    public static final String EVENT_ACTIVITY_LIST_CLICK = "activity_list_click";

    /**
     * 礼包列表展现
     */
    public static final String EVENT_GIFT_LIST_SHOW = "gift_list_show";

    /**
     * 礼包领取
     */
    public static final String EVENT_GIFT_LIST_RECEIVE = "gift_list_receive";

    /**
     * 我的订单
     */
    public static final String EVENT_MY_ORDER_LIST_SHOW = "my_order_list_show";

    /**
     * 我的优惠券
     */
    public static final String EVENT_MY_COUPONS_LIST_SHOW = "my_coupons_list_show";

    /**
     * 我的手机页
     */
    public static final String EVENT_MY_MOBILE_BIND_SHOW = "my_mobile_bind_show";

    /**
     * 我的实名认证
     */
    public static final String EVENT_MY_REAL_NAME_ATTEST_SHOW = "my_real_name_attest_show";

    /**
     * SDK 页面内元素点击
     */
    public static final String EVENT_SDK_CLICK = "sdk_click";

}
