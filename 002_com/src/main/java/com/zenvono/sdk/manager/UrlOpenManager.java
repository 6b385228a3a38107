package com.zenvono.sdk.manager;

import android.app.Activity;

import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.function.web.ActivityFloatWeb;
import com.zenvono.sdk.support.dialog.ShareDialog;

public class UrlOpenManager {
    private final String preFix = "afsdk://go_";
    private static UrlOpenManager instance;

    private UrlOpenManager() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized UrlOpenManager getInstance() {
        if (instance == null) {
            instance = new UrlOpenManager();
        }
        return instance;
    }

    public void open(Activity activity, String url) {
        if (!LoginManager.getInstance().isLogin()) {
            ToastUtil.toastShort(activity, "用户未登录");
            return;
        }
        // The login check runs first, so a logged-out user gets the toast even for an invalid
        // link.
        if (StringUtil.isEmpty(url) || !url.startsWith(preFix)) {
            return;//路由无效
        }
        //根据路由执行动作
        url = url.substring(preFix.length()).trim();
        switch (url) {
            case "realname":
            case "coupon":
            case "charge":
            case "bindphone":
                // 这些页面在"我的"里，由 SchemeManager 带上 key_index 打开
                SchemeManager.getInstance().parseScheme(activity, preFix + url);
                break;
            case "messages":
            case "gift":
            case "myaccount":
            case "score":
            case "hotgame":
            case "opinion":
            case "redpacket":
            case "invitation":
                // The route name itself is passed through unchanged to the user center.
                RouteManager.startUserCenter(activity, url, null);
                break;
            case "share":
                new ShareDialog(activity).show();
                break;
            case "service":
                ActivityFloatWeb.start(activity, ZenvoNoGame.getInstance().getInitData().service.page);
                break;
        }
    }
}
