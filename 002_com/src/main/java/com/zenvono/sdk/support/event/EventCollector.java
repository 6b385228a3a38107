/*
 * Reports SDK analytics events through ZYSDK.getEvent(), but only when a class probe at class load
 * succeeds; if it fails, every method returns without reporting. sdkInit and sdkLogin register
 * public data with the event SDK, and sdkLogout removes the two login fields again. Timed events
 * work in pairs: a start method stores a millisecond timestamp in sEventStartTimeMap, and the
 * matching close method reports the elapsed whole seconds and deletes the entry, so a close
 * without a prior start reports nothing. The remaining methods each push one event built from
 * sSdkCommonMap plus a few call-specific fields.
 */
package com.zenvono.sdk.support.event;

import static com.zenvono.sdk.support.event.EventConstant.*;

import android.text.TextUtils;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.net.ParamsX;
import com.ixrorix.sdk.ZYSDK;
import com.ixrorix.sdk.core.SDKCore;

import java.util.HashMap;

/**
 * 数据统计帮助类，仅当存在 com.ixrorix.sdk.api.ZYEvent 时才会开启
 */
public class EventCollector {

    /**
     * Set once in the static block and never changed afterwards; every method checks it first.
     */
    private static boolean isHasEvent;

    /**
     * Start times in milliseconds, keyed by event constant, page name or notice title plus id. All
     * these key kinds share this one map, and an entry lives from its start call until the
     * matching close call removes it.
     */
    private static final HashMap<String, Long> sEventStartTimeMap = new HashMap<>();// 记录开始ts

    /**
     * Merged into every event built with ParamsX in this class; it holds only "$source" = "sdk",
     * added in the static block.
     */
    private static final HashMap<String, Object> sSdkCommonMap = new HashMap<>();

    static {
        try {
            // ClassNotFoundException is the only outcome that disables reporting; when the class
            // is found, Class.forName also runs its static initialisation.
            Class.forName("com.ixrorix.sdk.api.ZYEvent");
            isHasEvent = true;
        } catch (ClassNotFoundException e) {
            isHasEvent = false;
        }
        sSdkCommonMap.put("$source", "sdk");
    }

    /**
     * SDK init 时初始化
     */
    public static void sdkInit(String pid, String rid, int cid, int gid) {
        // The channel string is read before the isHasEvent check, so the application and its
        // channel_prefix resource must be available even when reporting is off.
        String channel = ZenvoNoGame.getInstance().getApplication().getString(R.string.channel_prefix).toLowerCase();
        if (isHasEvent) {
            // 接入的安锋sdk
            ZYSDK.getEvent().addOrUpdatePublicData("$use_zenvono_sdk", channel);
            // pid and rid are stored as strings, while cid and gid keep their int values.
            ZYSDK.getEvent().addOrUpdatePublicData("$pid", pid);
            ZYSDK.getEvent().addOrUpdatePublicData("$rid", rid);
            ZYSDK.getEvent().addOrUpdatePublicData("$cid", cid);
            ZYSDK.getEvent().addOrUpdatePublicData("$gid", gid);
            // 启动时间（秒）
            ZYSDK.getEvent().addOrUpdatePublicData("$start_time", System.currentTimeMillis() / 1000);
            // 游戏初始化的UK
            ZYSDK.getEvent().addOrUpdatePublicData("$start_id", ZenvoNoGame.getInstance().getInitData().init_uk);
            // 用参数中的 event id 和 key 初始化事件SDK
            final ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
            final int eventId = parameter.getZyEventId();
            final String eventKey = parameter.getZyEventKey();
            // The event SDK is initialised only when both values are configured: an id of 0, or a
            // null or empty key, skips the SDKCore init, while the public data above is still set.
            if (eventId != 0 && !TextUtils.isEmpty(eventKey)) {
                SDKCore.get().getEvent().init(
                        ZenvoNoGame.getInstance().getApplication(),
                        String.valueOf(eventId),
                        eventKey
                );
            }
        }
    }

    /**
     * userInfo must be non-null, because its fields are read without a check.
     */
    public static void sdkLogin(final UserInfo userInfo) {
        if (isHasEvent) {
            // 补充到数据上报的参数
            ZYSDK.getEvent().addOrUpdatePublicData("$token", userInfo.token);
            // 补充到数据上报的参数
            ZYSDK.getEvent().addOrUpdatePublicData("$ucid", userInfo.ucid);
            // This event uses the user's own map plus "$source" instead of sSdkCommonMap, and its
            // name depends on is_register: true reports account_register, false reports
            // account_login.
            HashMap<String, Object> map = userInfo.toMap();
            map.put("$source", "sdk");
            ZYSDK.getEvent().pushEvent(
                    userInfo.is_register ? "account_register" : "account_login",
                    null, map);
        }
    }

    /**
     * Removes only the two login fields that sdkLogin adds; the values from sdkInit stay in place.
     */
    public static void sdkLogout() {
        if (isHasEvent) {
            // 去除上报参数
            ZYSDK.getEvent().removePublicData("$token");
            // 去除上报参数
            ZYSDK.getEvent().removePublicData("$ucid");
        }
    }

    public static void gameStart() {
        if (isHasEvent) {
            // Overwrites any earlier start time, so gameStop measures from whichever call came
            // last.
            sEventStartTimeMap.put(EVENT_GAME_START, System.currentTimeMillis());
        }
    }

    public static void gamePause() {
        if (isHasEvent) {
            // The pause time is stored first so gameResume can later measure the pause; the report
            // itself covers the active span since the last resume. Example: resume at 10,000 ms
            // and pause at 25,500 ms give (25,500 - 10,000) / 1000 = 15, because integer division
            // drops the half second.
            sEventStartTimeMap.put(EVENT_GAME_PAUSE, System.currentTimeMillis());
            Long ts = sEventStartTimeMap.get(EVENT_GAME_RESUME);
            // The first pause after gameStart finds no resume entry and reports nothing.
            if (ts != null && ts > 0) {
                ZYSDK.getEvent().pushEvent(EVENT_GAME_PAUSE, null, ParamsX.on()
                        .put(sSdkCommonMap)
                        .put("duration", (System.currentTimeMillis() - ts) / 1000)
                        .map());
                // With the resume entry gone, a second pause without a resume in between reports
                // nothing.
                sEventStartTimeMap.remove(EVENT_GAME_RESUME);
            }
        }
    }

    public static void gameResume() {
        if (isHasEvent) {
            sEventStartTimeMap.put(EVENT_GAME_RESUME, System.currentTimeMillis());
            // Mirrors gamePause: the resume time is stored for the next pause, then the length of
            // the pause that just ended is reported and the pause entry is cleared.
            Long ts = sEventStartTimeMap.get(EVENT_GAME_PAUSE);
            if (ts != null && ts > 0) {
                ZYSDK.getEvent().pushEvent(EVENT_GAME_RESUME, null, ParamsX.on()
                        .put(sSdkCommonMap)
                        .put("duration", (System.currentTimeMillis() - ts) / 1000)
                        .map());
                sEventStartTimeMap.remove(EVENT_GAME_PAUSE);
            }
        }
    }

    public static void gameStop() {
        if (isHasEvent) {
            // Measures from gameStart rather than from the last resume, so paused time is included
            // in the reported duration.
            Long ts = sEventStartTimeMap.get(EVENT_GAME_START);
            if (ts != null && ts > 0) {
                ZYSDK.getEvent().pushEvent(EVENT_GAME_STOP, null, ParamsX.on()
                        .put(sSdkCommonMap)
                        .put("duration", (System.currentTimeMillis() - ts) / 1000)
                        .map());
                // After removal, a repeated gameStop reports nothing until gameStart runs again.
                sEventStartTimeMap.remove(EVENT_GAME_START);
            }
        }
    }

    public static void sdkPageStart(String page_name) {
        // Null or empty page names are ignored, and starting the same page twice keeps only the
        // later timestamp.
        if (isHasEvent && !TextUtils.isEmpty(page_name)) {
            sEventStartTimeMap.put(page_name, System.currentTimeMillis());
        }
    }

    public static void sdkPageClose(String page_name) {
        if (isHasEvent && !TextUtils.isEmpty(page_name)) {
            Long ts = sEventStartTimeMap.get(page_name);
            if (ts != null && ts > 0) {
                // The page name itself becomes the event name, so each distinct page string is
                // reported as its own event.
                ZYSDK.getEvent().pushEvent(page_name, null, ParamsX.on()
                        .put(sSdkCommonMap)
                        .put("duration", (System.currentTimeMillis() - ts) / 1000)
                        .map());
                sEventStartTimeMap.remove(page_name);
            }
        }
    }

    public static void sdkPageClose(String page_name, HashMap<String, Object> maps) {
        if (isHasEvent && !TextUtils.isEmpty(page_name)) {
            Long ts = sEventStartTimeMap.get(page_name);
            if (ts != null && ts > 0) {
                // With a null maps the payload matches the one-argument overload; otherwise its
                // entries are added after sSdkCommonMap and before duration, in that order.
                if (maps == null) {
                    ZYSDK.getEvent().pushEvent(page_name, null, ParamsX.on()
                            .put(sSdkCommonMap)
                            .put("duration", (System.currentTimeMillis() - ts) / 1000)
                            .map());
                } else {
                    ZYSDK.getEvent().pushEvent(page_name, null, ParamsX.on()
                            .put(sSdkCommonMap)
                            .put(maps)
                            .put("duration", (System.currentTimeMillis() - ts) / 1000)
                            .map());
                }
                sEventStartTimeMap.remove(page_name);
            }
        }
    }

    public static void sdkNoticeStart(String title, int id) {
        if (isHasEvent) {
            // The key is the title with the id appended as text, for example title "Notice" and id
            // 7 give "Notice7", and a null title gives "null7". sdkNoticeClose must pass the same
            // pair to find the entry.
            sEventStartTimeMap.put(title + id, System.currentTimeMillis());
        }
    }

    public static void sdkNoticeClose(String title, int id) {
        if (isHasEvent) {
            Long ts = sEventStartTimeMap.get(title + id);
            if (ts != null && ts > 0) {
                // Unlike page events, every notice is reported under the single EVENT_NOTICE_SHOW
                // name, with title and id as fields to tell notices apart.
                ZYSDK.getEvent().pushEvent(EVENT_NOTICE_SHOW, null, ParamsX.on()
                        .put(sSdkCommonMap)
                        .put("title", title)
                        .put("id", id)
                        .put("duration", (System.currentTimeMillis() - ts) / 1000)
                        .map());
                sEventStartTimeMap.remove(title + id);
            }
        }
    }

    /**
     * 密码账号登录
     * 首页登录框点击登录
     */
    public static void userLoginByUsername(String username) {
        if (isHasEvent) {
            // Only the username goes into the payload.
            ZYSDK.getEvent().pushEvent(EVENT_USER_LOGIN_BY_USERNAME, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("username", username)
                    .map());
        }
    }

    /**
     * 首页登录框注册并登录
     */
    public static void userRegister(String username) {
        if (isHasEvent) {
            // Like userLoginByUsername but under the register event; again only the username is
            // sent.
            ZYSDK.getEvent().pushEvent(EVENT_USER_REGISTER, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("username", username)
                    .map());
        }
    }


    /**
     * 手机号登录
     *
     * @param mobile   手机号
     * @param sms_code 短信验证码
     */
    public static void userLoginBySmsCode(String mobile, String sms_code) {
        if (isHasEvent) {
            // sms_code is accepted but not put into the payload; only the mobile number is
            // reported.
            ZYSDK.getEvent().pushEvent(EVENT_USER_LOGIN_BY_SMS_CODE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("mobile", mobile)
                    .map());
        }
    }

    public static void sendLoginSmsCode(String mobile) {
        if (isHasEvent) {
            // The number is sent as passed in, under the same "mobile" key used by the SMS login
            // event.
            ZYSDK.getEvent().pushEvent(EVENT_SEND_LOGIN_SMS_CODE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("mobile", mobile)
                    .map());
        }
    }

    /**
     * 首页登录框我找回
     */
    public static void forgetAccountContactCustomer() {
        if (isHasEvent) {
            // Carries no fields beyond sSdkCommonMap.
            ZYSDK.getEvent().pushEvent(EVENT_FORGET_ACCOUNT_CONTACT_CUSTOMER, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 广播展示
     */
    public static void broadcastShow(String title) {
        if (isHasEvent) {
            // The title is sent as given; broadcasts are not timed, unlike notices.
            ZYSDK.getEvent().pushEvent(EVENT_BROADCAST_SHOW, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("title", title)
                    .map());
        }
    }

    /**
     * 公共：分享微信按钮
     */
    public static void shareByWeChat() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_SHARE_BY_WECHAT, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 公共：分享QQ按钮
     */
    public static void shareByQQ() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_SHARE_BY_QQ, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 公共：分享链接复制按钮
     */
    public static void shareByUrl(String share_txt) {
        if (isHasEvent) {
            // The share text is sent under the key "url".
            ZYSDK.getEvent().pushEvent(EVENT_SHARE_BY_URL, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("url", share_txt)
                    .map());
        }
    }

    /**
     * 联系客服
     */
    public static void contactCustomer() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_CONTACT_CUSTOMER, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 消息历史全部已读
     *
     * @param message_ids 消息id, 1或逗号间隔的多个id
     */
    public static void messageAllRead(String message_ids) {
        if (isHasEvent) {
            // message_ids is sent as a single string as passed in and is not split into separate
            // ids.
            ZYSDK.getEvent().pushEvent(EVENT_MESSAGE_ALL_READ, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("message_ids", message_ids)
                    .map());
        }
    }

    /**
     * 消息历史编辑
     */
    public static void messageEdit() {
        if (isHasEvent) {
            // Carries only the common fields, as do the other message edit buttons below.
            ZYSDK.getEvent().pushEvent(EVENT_MESSAGE_EDIT, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 消息历史全选按钮
     */
    public static void messageEditChooseAll() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_MESSAGE_EDIT_CHOOSE_ALL, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 消息历史取消按钮
     */
    public static void messageEditCancel() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_MESSAGE_EDIT_CANCEL, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 消息历史删除按钮点击
     *
     * @param message_ids 消息id，1或逗号间隔的多个id
     */
    public static void messageEditDelete(String message_ids) {
        if (isHasEvent) {
            // Like messageAllRead, the ids stay one string under "message_ids".
            ZYSDK.getEvent().pushEvent(EVENT_MESSAGE_EDIT_DELETE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("message_ids", message_ids)
                    .map());
        }
    }

    /**
     * 账号设置保存
     *
     * @param nickname 昵称
     */
    public static void mySetNickname(String nickname) {
        if (isHasEvent) {
            // The nickname is sent as entered by the caller.
            ZYSDK.getEvent().pushEvent(EVENT_MY_SET_NICKNAME, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("nickname", nickname)
                    .map());
        }
    }

    /**
     * 手机绑定发送验证码按
     *
     * @param mobile 手机号
     */
    public static void myMobileBindSendSms(String mobile) {
        if (isHasEvent) {
            // Only the mobile number is sent, under the same key as the login SMS events.
            ZYSDK.getEvent().pushEvent(EVENT_MY_MOBILE_BIND_SEND_SMS, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("mobile", mobile)
                    .map());
        }
    }

    /**
     * 手机绑定 无法收到验证短信
     */
    public static void myMobileBindUnableReceiveSms() {
        if (isHasEvent) {
            // Carries only the common fields.
            ZYSDK.getEvent().pushEvent(EVENT_MY_MOBILE_BIND_UNABLE_RECEIVE_SMS, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 手机绑定提交，绑定保存
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public static void myMobileBindSave(String mobile, String code) {
        if (isHasEvent) {
            // code is accepted but not reported; only mobile is.
            ZYSDK.getEvent().pushEvent(EVENT_MY_MOBILE_BIND_SAVE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("mobile", mobile)
                    .map());
        }
    }

    /**
     * 原密码修改密码保存，密码本身不上报
     *
     * @param old_password 原密码
     * @param new_password 新密码
     */
    public static void myResetPasswordByOld(String old_password, String new_password) {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_MY_RESET_PASSWORD_BY_OLD, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 实名率验证保存
     *
     * @param card_no 身份证号
     */
    public static void myRealNameAttestSave(String card_no) {
        if (isHasEvent) {
            // card_no is accepted but not included; the event carries only the common fields.
            ZYSDK.getEvent().pushEvent(EVENT_MY_REAL_NAME_ATTEST_SAVE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 点击我的游戏自动登录
     */
    public static void myAutoLogin() {
        if (isHasEvent) {
            // Carries only the common fields.
            ZYSDK.getEvent().pushEvent(EVENT_MY_AUTO_LOGIN, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 设置登录日志展开
     *
     * @param login_ts 当前登录日志里最新的时间戳 1或逗号间隔多个
     */
    public static void mySettingLoginLogShow(String login_ts) {
        if (isHasEvent) {
            // login_ts is one string as passed in, possibly several timestamps joined by commas.
            ZYSDK.getEvent().pushEvent(EVENT_MY_SETTING_LOGIN_LOG_SHOW, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("login_ts", login_ts)
                    .map());
        }
    }

    /**
     * 编辑头像成功
     *
     * @param avatar 头像url
     */
    public static void mySettingEditAvatar(String avatar) {
        if (isHasEvent) {
            // The avatar value is sent under "avatar" as passed in.
            ZYSDK.getEvent().pushEvent(EVENT_MY_SETTING_EDIT_AVATAR, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("avatar", avatar)
                    .map());
        }
    }

    /**
     * 账号设置点击关于设置
     */
    public static void mySettingAbout() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_MY_SETTING_ABOUT, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 我的按钮点击退出
     */
    public static void myLogout() {
        if (isHasEvent) {
            // Reports the click only; removing the $token and $ucid public data is done by
            // sdkLogout.
            ZYSDK.getEvent().pushEvent(EVENT_MY_LOGOUT, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 点击隐藏游戏内悬浮球
     */
    public static void floatingBallHide() {
        if (isHasEvent) {
            // The floating ball events carry only the common fields.
            ZYSDK.getEvent().pushEvent(EVENT_FLOATING_BALL_HIDE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 游戏内悬浮球客服
     */
    public static void floatingBallCustomerService() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_FLOATING_BALL_CUSTOMER_SERVICE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 游戏内 悬浮球 我的
     */
    public static void floatingBallMy() {
        if (isHasEvent) {
            ZYSDK.getEvent().pushEvent(EVENT_FLOATING_BALL_MY, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .map());
        }
    }

    /**
     * 热门游戏打开
     *
     * @param pid 热门游戏id
     */
    public static void popularGameOpen(String pid) {
        if (isHasEvent) {
            // This pid is the id of the chosen game, separate from the "$pid" public data set in
            // sdkInit.
            ZYSDK.getEvent().pushEvent(EVENT_POPULAR_GAME_OPEN, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("pid", pid)
                    .map());
        }
    }

    /**
     * 热门游戏下载
     *
     * @param pid 热门id
     */
    public static void popularGameDownload(String pid) {
        if (isHasEvent) {
            // Uses the same "pid" key as popularGameOpen, so the two events can be matched by
            // game.
            ZYSDK.getEvent().pushEvent(EVENT_POPULAR_GAME_DOWNLOAD, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("pid", pid)
                    .map());
        }
    }

    /**
     * 活动列表点击
     *
     * @param activity_id 活动id
     */
    public static void activityListClick(String activity_id) {
        if (isHasEvent) {
            // The id is sent under "activity_id" as passed in.
            ZYSDK.getEvent().pushEvent(EVENT_ACTIVITY_LIST_CLICK, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("activity_id", activity_id)
                    .map());
        }
    }

    /**
     * SDK 页面内元素点击
     *
     * @param page    页面名称，如 "用户中心页-礼包子页"
     * @param element 点击的元素，如 "领取礼包-xxx"
     */
    public static void sdkClick(String page, String element) {
        if (isHasEvent) {
            // page and element are free text, so all these clicks share the single EVENT_SDK_CLICK
            // name and are told apart only by those strings.
            ZYSDK.getEvent().pushEvent(EVENT_SDK_CLICK, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("page", page)
                    .put("element", element)
                    .map());
        }
    }

    /**
     * 礼包领取
     *
     * @param receive_gift_id 领取后的礼包码ID
     */
    public static void giftListReceive(String receive_gift_id) {
        if (isHasEvent) {
            // The gift id is sent under "receive_gift_id" as passed in.
            ZYSDK.getEvent().pushEvent(EVENT_GIFT_LIST_RECEIVE, null, ParamsX.on()
                    .put(sSdkCommonMap)
                    .put("receive_gift_id", receive_gift_id)
                    .map());
        }
    }
}
