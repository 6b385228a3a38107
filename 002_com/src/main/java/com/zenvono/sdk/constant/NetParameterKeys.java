/*
 * Holds the request parameter names as string constants, so call sites such as PlatformSDK's
 * ParamsX.put calls share one spelling per key. Names prefixed with an underscore appear to be
 * shared header fields, and the rest are per-request fields.
 */
package com.zenvono.sdk.constant;

/**
 * Interface fields are implicitly public static final, so each of these is a compile-time
 * constant.
 */
public interface NetParameterKeys {
    //params header
    String APPID = "_pid";
    String RID = "_rid";
    /**
     * RRID differs from RID only by a second leading underscore, so the two are separate keys.
     */
    String RRID = ("__rid");
    String GID = "_gid";
    String VCID = "vcid";
    String CID = "_cid";

    String PACKAGE = "_package";
    String VERSION = "_version";
    String APP_VERSION = "_app_version";
    String SMS_TOKEN = "sms_token";
    String GAME_ID = "_game_id";

    String TIMESTAMP = "_timestamp";
    String SIGN = "_sign";
    String SIGN_TYPE = "_sign_type";
    String TICKET = "_ticket";
    String TOKEN = "_token";

    /**
     * The device identifiers use separate keys, so a request can carry several of them at once.
     */
    String DEVICE_ID = "_device_id";
    String ANDROID_ID = "_android_id";
    String IMEI = "_imei";
    String IMEI2 = "_imei2";
    String OAID = "_oaid";
    String OS = "_os";

    String USERNAME = "username";
    String PASSWORD = "password";
    String VORDER_ID = "vorderid";
    String OPEN_ID = "openid";
    String DATA = "data";
    String NAME = "name";
    /**
     * Used by the mobile bind and unbind requests, together with CODE for the SMS code.
     */
    String MOBILE = "mobile";

    String STATISTICS = "statistics";
    String DEVICE_NAME = "device_name";
    String DEVICE_INFO = "device_info";
    String DEVICE_PLATFORM = "device_platform";
    String DEVICE_APPS = "device_apps";

    /**
     * The constant is named APPKEY but the key sent is just "key".
     */
    String APPKEY = "key";
    String APP_UUID = "_app_uuid";

    /**
     * SDK_VERSION sends "version" with no underscore, which makes it a different key from VERSION
     * ("_version").
     */
    String SDK_VERSION = "version";

    //extdata params
    String _TYPE = "_type";
    String EVENT = "event";
    String EXT_DATA = "_extdata";

    String DEVICE_UUID = "_device_uuid";
    String SESSION_UUID = "_session_uuid";

    String PRODUCT_TYPE = "product_type";
    String PAYMENT_ID = "payment_id";
    String ORDER_ID = "order_id";
    String NOTIFY_URL = "notify_url";

    String OLD_PWD = "old_password";

    String NEW_PWD = "new_password";

    String ACTION = "action";

    /**
     * COUNT is sent as "page_size", and the page number uses CURPAGE or PAGENUM, not this
     * constant.
     */
    String COUNT = "page_size";

    String CURPAGE = "cur_page";

    String SUBJECT = "subject";

    String FEE = "fee";

    String CALLBACK = "callback";

    String TITLE = "title";

    String CONTENT = "content";

    String SUBID = "sub_id";

    String NICKNAME = "nickname";

    String AVATAR = "avatar";

    String NUM = "num";

    String VIP = "vip";

    String BALANCE = "balance";

    String GIFT_ID = "gift_id";

    String MESSAGE_ID = "message_id";

    String READ_ALL = "read_all";

    String DELETE_ALL = "delete_all";

    String IMAGE = "image";

    /**
     * PlatformSDK sends the user's SMS verification code under this key.
     */
    String CODE = "code";

    String PAGE = "page";

    String PAGENUM = "page_num";

    String TYPE = "type";

    String URL = "url";

    String LABEL = "label";

    String QRCODE = "qrcode";

    String FACEBOOK = "facebook";

    String WEIXIN = "weixin";

    String QQ = "qq";

    String CATE = "cate";

    String WEIBO = "weibo";

    String BAIDU = "baidu";

    String LEVEL = "level";

    String BODY = "body";

    String INTERVAL = "interval";

    String BINDATA = "bindata";

    String LEVELNAME = "level_name";

    String ZONENAME = "zone_name";

    String ZONEID = "zone_id";

    String ROLENAME = "role_name";

    String ROLELEVEL = "role_level";

    String ROLEID = "role_id";

    /**
     * The ACTION_ constants hold values for a field, not key names.
     */
    String ACTION_gift = "gift";

    String YYB_GUEST = "yyb_guest";

    String ACTION_message = "message";

    String YYB_QQ = "yyb_qq";

    String ACTION_activity = "activity";

    String YYB_WEIXIN = "yyb_weixin";

    /**
     * _ID sends "id", while ID below sends "user_sub_id"; the two are easy to mix up.
     */
    String _ID = "id";

    String FORCED = "forced";

    String ID = "user_sub_id";

    String COUPON_ID = "coupon_id";

    String CARD_ID = "card_id";

    String PAY_TYPE = "pay_type";

    String ID_LIST = "id_list";

}
