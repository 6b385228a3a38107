/*
 * Plain public-field holder for the data the SDK uses across features, with nested holder classes
 * for menus, option flags, service contacts, third-party login URLs and the protocol link. The
 * shown managers read onekey_appid and options.others.is_onekey_login to decide on one-key login,
 * and FragmentAbout reads protocol.url to open the user agreement. No field has an initialiser, so
 * nested beans stay null and flags stay 0 unless assigned.
 */
package com.zenvono.sdk.entity;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: 全局共有数据</p>
 */

public class InitData {

    public String cp_origin_url;
    public String init_uk;
    public String icon;

    public String name;
    /**
     * Top-level menu entries; each entry may carry its own children in MenusBean.data.
     */
    public List<MenusBean> menus;
    public String ticket;
    public ServiceBean service;

    public OptionsBean options;
    public OauthLoginBean oauth_login;

    public String oauth_package;
    /**
     * Free-form extra values keyed by name; the user-level extdata in UserManager is the one
     * pushed into AFApiCore requests.
     */
    public HashMap<String, Object> extdata;
    /**
     * quickLogin trims this id, treats a blank value as "no one-key login", and otherwise passes
     * it to OneLoginUtils.oneLoginPreGetToken.
     */
    public String onekey_appid;
    /**
     * FragmentAbout opens protocol.url in a web fragment and falls back to a string resource when
     * the url is empty.
     */
    public ProtocolBean protocol;
    /**
     * Download page of the box app, offered by the "openbox" scheme when the box is not
     * installed.
     */
    public String download_url;

    /**
     * One menu entry; data holds child entries of the same type, so menus can nest to any depth.
     */
    public static class MenusBean {

        public String icon_light;
        public String name;
        public String url;
        public String icon_gray;
        public String descr;

        public int open_method;
        public List<MenusBean> data;
        public int id;
        public String type;

        public String event;

    }


    /**
     * Groups of int switches; the shown code reads only others.is_onekey_login and treats exactly
     * 1 as enabled.
     */
    public static class OptionsBean {

        public SettingBean setting;
        public AccountBean account;
        public OthersBean others;
        public PaymentBean payment;

        public static class SettingBean {

            public int is_set_avatar;

            public int is_show_realname;
            public int is_show_login_record;

            public int is_show_micro_account;

        }

        public static class AccountBean {
            public int is_show_order;
            public int is_show_vip;
            public int is_show_coupon;
            public int is_show_fb;
            public int is_show_nickname;
        }

        public static class OthersBean {
            public int is_password_force;

            public int is_tip_user;

            /**
             * quickLogin attempts one-key login only when this equals 1; any other value, 0
             * included, goes straight to the login activity.
             */
            public int is_onekey_login;

            public int is_rand_name;
            public int is_pay_force;
            public int is_pay;
            public int is_login_force;
            public int is_phone;
            public int is_login;
            public int is_phone_force;
            public int is_disable_register;
            public int is_disable_pay;
            public int is_bar;
            public int is_bar_jump;
            public int is_agree_authority;

            public int is_register_screenshot;
            public int is_password;
        }

        public static class PaymentBean {

            public int is_af_login;
            public int is_af_pay;

            public int is_af_official;
        }
    }


    public static class ServiceBean {

        public String official;
        public String phone;
        public String qq;
        public String download;
        public String page;
        public String qrcode_url;
        /**
         * Plain int with default 0 when unset.
         */
        public int interval;
        public String share;
        public String share_img;

    }


    /**
     * Each provider holds only a url; a provider is null when not assigned.
     */
    public static class OauthLoginBean {

        public QqBean qq;
        public WeiboBean weibo;
        public WeixinBean weixin;

        public static class QqBean {

            public String url;
        }

        public static class WeiboBean {

            public String url;
        }

        public static class WeixinBean {

            public String url;
        }
    }


    public static class ProtocolBean {
        public String title;
        public String url;
    }


}
