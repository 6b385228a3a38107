/*
 * Lists the server endpoints as relative path strings, which PlatformSDK passes as the first
 * argument to AFApiCore.coreRequest. None has a leading slash, and one is a format template that
 * must be filled in before use.
 */
package com.zenvono.sdk.constant;

public interface NetURLAction {
    String API_CONFIG_SHARE = "api/config/share";

    /**
     * A String.format template with a string and then an integer argument; for example "x" and 3
     * give "support/guide.x.3".
     */
    String API_PRIVACY = "support/guide.%1$s.%2$d";

    String API_APP_REPORT_CONFIG = "api/app/report/config";

    String INITIALIZE = "api/app/init";

    String TOKEN_LOGIN = "api/account/token/login";

    String LOGIN_ACCOUNT = "api/app/device/account_list";

    String LOGIN_AUTH_TOKEN = "api/account/authtoken/login";

    String GUEST_LOGIN = "api/account/guest/login";

    String PASSWORD_LOGIN = "api/account/user/login";

    String LOGIN_SEND_CODE = "api/account/mobile/sms_login";

    String LOGOUT = "api/app/quit";

    String RECHARGE = "api/user/f_recharge";

    /**
     * The four bind and unbind paths from here to UNBIND_MOBILE are the ones PlatformSDK's
     * apiMobile* methods call.
     */
    String BIND_MOBILE_SMS_GET = "api/user/bind_mobile/sms";

    String BIND_MOBILE = "api/user/bind_mobile/bind";

    String UNBIND_MOBILE_SMS_GET = "api/user/unbind_mobile/sms";

    String UNBIND_MOBILE = "api/user/unbind_mobile/unbind";

    /**
     * PlatformSDK's apiRealNameAuth posts the name and "card_no" here.
     */
    String REAL_NAME_AUTH = "api/user/attest";

    String API_REAL_RID = "api/real_rid";

    String API_UPDATE_APK = "api/update/apk";

    String SET_AVATAR = "api/user/set_avatar";

    /**
     * Holds the same path as RESET_FIRSTPWD, so either name reaches the same endpoint.
     */
    String OAUTH_RESET_PWD = "api/user/reset_password/initial";

    String USER_SET = "api/user/set";

    /**
     * ALI_PAY and PAY_ALIPAY hold the same path.
     */
    String ALI_PAY = "api/pay/alipay/request";

    String PASSWORD_REGISTER = "api/account/user/register";

    String RANDOM_USERNAME = "api/account/user/username";

    String SEND_CODE_RESETPWD = "api/account/user/reset_password/sms";

    String ACCOUNT_MOBILE_LOGIN = "api/account/mobile/login";

    String RESETPWD_PHONE = "api/account/user/reset_password/mobile";

    String ACCOUNT_ONEKEY_LOGIN = "api/account/onekey/login";

    /**
     * Dots appear inside path segments here, unlike most of the slash-only paths.
     */
    String API_APP_CONFIG_SERVICE_INFO = "api/ext.customer/act.config";

    String PAY_ORDER = "api/pay/order/new";

    String RESET_PASSWORD = "api/user/reset_password/old";

    String RESET_FIRSTPWD = "api/user/reset_password/initial";

    String USER_RESET_CODE = "api/user/reset_password/sms";

    String USER_RESET_PWD = "api/user/reset_password/mobile";

    String PAY_ALIPAY = "api/pay/alipay/request";

    String PAY_WX_SCAN = "api/pay/qrcode/request";

    String PAY_WX_NOPAY = "api/pay/nowpay_wechat/request";

    String PAY_WX_PAY = "api/pay/wechat/request";

    String GAME_LIST = "api/ext/recommend/get";

    String CREATE_ORDER = "api/pay/order/create";

    String APP_AUTH = "api/app/ready";

    String ORDER_CONFIG = "api/pay/order/config";

    /**
     * Uses the same dotted act.config form as the service info path.
     */
    String API_APP_CONFIG_REQUEST = "api/ext.xiaoyouxi/act.config";

    String CREATE_BOX_ORDER = "api/pay/channel.gamebox/request";

    String COUPONS = "api/user/coupon/get";

    String PAST_COUPONS = "api/user/coupon/expire";

    String GIFT_LIST = "api/user/gift/list";

    String GIFT_GET = "api/user/gift/receive";

    String ACTIVITY_LIST = "api/user/activity/list";

    String ACTIVITY_READ = "api/user/activity/read";

    String MESSAGE_LIST = "api/user/message/list";

    String MESSAGE_READ = "api/user/message/read";

    String MESSAGE_DELETE_MORE = "api/user/message/delete";

    String CONSUME = "api/user/consume";

    String USER_LOGIN_HISTORY = "api/user/login/records";

    String NOTICE_NO_SHOW = "api/services/notice/noshow";

    String API_BALANCE = "api/user/info/balance";

    String MULTIPLE_RESETPWD_PHONE = "api/user/reset_password/authtoken";

    String API_BAR_SETTING = "api/services/bar/bar_setting/get";

    String API_PAY_METHOD = "api/pay/order/pay_method";

    /**
     * PlatformSDK.join reads qq_join_url or wechat_join_url from the data object this path
     * returns.
     */
    String API_APP_JOIN_URL = "api/group/config";

    String REPORT_ROLE = "api/game/report_role";
}
