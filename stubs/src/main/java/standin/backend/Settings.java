/*
 * Stand-in for the SDK's backend: the settings the backend keeps per deployment. They hold the
 * keys it decrypts and checks requests with (app id -> app key for the channel SDK's hosts, game id
 * -> game key for the fusion host) and what its answers are made of: the agreement/privacy links
 * of api/app/ready, the InitData template of api/app/init (menus, service, protocol, options), the
 * pending update, the quit banner, the mini-game config, the media report type, rid attribution and
 * the push heartbeat. Tests and the start command change them through the setters; every answer is
 * built from them when the request arrives.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Settings {

    /** Base of the pages and images the backend serves itself. */
    public static final String PAGES = "https://sdk.example/";

    private final Map<Integer, String> appKeys = new HashMap<>();
    private final Map<String, String> gameKeys = new HashMap<>();

    private boolean agreeAuthority;
    private String privacyUrl;
    private String agreementUrl;
    private String fcmUrl;

    private JSONObject init;
    private JSONObject update;
    private JSONObject quit;
    private JSONObject miniGame;
    private int reportType;
    private final Map<String, String> attributions = new HashMap<>();
    private long heartbeatInterval;

    public Settings() {
        reset();
    }

    /** Back to the values the backend ships with. */
    public synchronized void reset() {
        appKeys.clear();
        // The app's own values (zy_config.properties mainId/mainKey, gameId/gameKey).
        appKeys.put(1001, "wztx-main-key");
        gameKeys.clear();
        gameKeys.put("1001", "wztx-game-key");

        agreeAuthority = true;
        privacyUrl = PAGES + "pages/privacy.html";
        agreementUrl = PAGES + "pages/agreement.html";
        fcmUrl = PAGES + "pages/fcm.html";
        update = null;
        quit = null;
        setQuitBanner(PAGES + "img/logout_banner.png", 0, PAGES + "pages/recommend.html");
        miniGame = null;
        setMiniGame(false, PAGES + "pages/minigame.html", PAGES + "img/minigame.png");
        reportType = 1;
        attributions.clear();
        heartbeatInterval = 30000;

        try {
            init = new JSONObject();
            init.put("name", "王者天下");
            init.put("icon", PAGES + "img/app_icon.png");
            init.put("cp_origin_url", "https://wztx-game.example/");
            init.put("oauth_package", "com.zenvono.box");
            init.put("onekey_appid", "");
            init.put("extdata", new JSONObject());

            JSONArray menus = new JSONArray();
            menus.put(menu(1, "我的", "native", "myaccount", "", "账号与安全"));
            menus.put(menu(2, "消息", "native", "messages", "", "系统消息"));
            menus.put(menu(3, "礼包", "native", "gift", "", "游戏礼包"));
            menus.put(menu(4, "活动", "native", "activity", "", "最新活动"));
            menus.put(menu(5, "客服", "web", "custom", PAGES + "pages/service.html", "在线客服"));
            JSONObject more = menu(6, "更多", "native", "more", "", "更多功能");
            JSONArray moreItems = more.getJSONArray("data");
            moreItems.put(menu(61, "分享", "native", "share", "", "分享给好友"));
            moreItems.put(menu(62, "热门游戏", "native", "hotgame", "", "精品推荐"));
            moreItems.put(menu(63, "社区", "web", "community", PAGES + "pages/community.html", "玩家社区"));
            menus.put(more);
            init.put("menus", menus);

            JSONObject service = new JSONObject();
            service.put("official", "王者天下");
            service.put("phone", "400-800-1234");
            service.put("qq", "800012345");
            service.put("download", PAGES + "pages/download.html");
            service.put("page", PAGES + "pages/service.html");
            service.put("qrcode_url", PAGES + "img/qrcode.png");
            service.put("interval", 60);
            service.put("share", PAGES + "pages/share.html");
            service.put("share_img", PAGES + "img/share.png");
            init.put("service", service);

            JSONObject protocol = new JSONObject();
            protocol.put("title", "用户协议");
            protocol.put("url", agreementUrl);
            init.put("protocol", protocol);

            JSONObject oauth = new JSONObject();
            for (String k : new String[]{"qq", "weibo", "weixin"}) {
                oauth.put(k, new JSONObject().put("url", ""));
            }
            init.put("oauth_login", oauth);

            JSONObject options = new JSONObject();
            options.put("setting", flags(
                    "is_set_avatar", 1, "is_show_realname", 1, "is_show_login_record", 1, "is_show_micro_account", 0));
            options.put("account", flags(
                    "is_show_order", 1, "is_show_vip", 0, "is_show_coupon", 1, "is_show_fb", 1, "is_show_nickname", 1));
            options.put("others", flags(
                    "is_onekey_login", 0, "is_bar", 1, "is_bar_jump", 1, "is_register_screenshot", 0,
                    "is_password", 1, "is_password_force", 0, "is_tip_user", 1, "is_rand_name", 1,
                    "is_pay", 1, "is_pay_force", 0, "is_login", 1, "is_login_force", 0,
                    "is_phone", 0, "is_phone_force", 0, "is_disable_register", 0, "is_disable_pay", 0,
                    "is_agree_authority", 1));
            options.put("payment", flags("is_af_login", 1, "is_af_pay", 1, "is_af_official", 1));
            init.put("options", options);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject menu(int id, String name, String type, String event, String url, String descr)
            throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("type", type).put("event", event)
                .put("url", url).put("icon_light", "").put("icon_gray", "").put("descr", descr)
                .put("open_method", 1).put("data", new JSONArray());
    }

    private static JSONObject flags(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- keys ----

    public synchronized String appKey(int appId) {
        return appKeys.get(appId);
    }

    public synchronized void putAppKey(int appId, String appKey) {
        if (appKey == null) {
            appKeys.remove(appId);
        } else {
            appKeys.put(appId, appKey);
        }
    }

    public synchronized String gameKey(String gameId) {
        return gameKeys.get(gameId);
    }

    public synchronized void putGameKey(String gameId, String gameKey) {
        if (gameKey == null) {
            gameKeys.remove(gameId);
        } else {
            gameKeys.put(gameId, gameKey);
        }
    }

    // ---- api/app/ready ----

    public synchronized boolean isAgreeAuthority() {
        return agreeAuthority;
    }

    /** Also mirrored into init options.others.is_agree_authority. */
    public synchronized void setAgreeAuthority(boolean agree) {
        agreeAuthority = agree;
        setOption("others", "is_agree_authority", agree ? 1 : 0);
    }

    public synchronized String getPrivacyUrl() {
        return privacyUrl;
    }

    /** null leaves privacy_url out of api/app/ready (then no agreement dialog is shown). */
    public synchronized void setPrivacyUrl(String url) {
        privacyUrl = url;
    }

    public synchronized String getAgreementUrl() {
        return agreementUrl;
    }

    /** Also the init protocol url. */
    public synchronized void setAgreementUrl(String url) {
        agreementUrl = url;
        try {
            init.getJSONObject("protocol").put("url", url == null ? "" : url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String getFcmUrl() {
        return fcmUrl;
    }

    public synchronized void setFcmUrl(String url) {
        fcmUrl = url;
    }

    // ---- api/app/init ----

    /** The live InitData template (everything but ticket and init_uk, which each init issues). */
    public synchronized JSONObject init() {
        return init;
    }

    /** A copy of the init template, as one answer uses it. */
    public synchronized JSONObject initSnapshot() {
        return copy(init);
    }

    /** Sets init options.<group>.<key> (group: setting, account, others, payment). */
    public synchronized void setOption(String group, String key, Object value) {
        try {
            JSONObject options = init.getJSONObject("options");
            JSONObject g = options.optJSONObject(group);
            if (g == null) {
                g = new JSONObject();
                options.put(group, g);
            }
            g.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized Object getOption(String group, String key) {
        JSONObject g = init.optJSONObject("options") == null ? null : init.optJSONObject("options").optJSONObject(group);
        return g == null ? null : g.opt(key);
    }

    /** Sets init service.<key> (official, phone, qq, download, page, qrcode_url, interval, share, share_img). */
    public synchronized void setService(String key, Object value) {
        try {
            init.getJSONObject("service").put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets a top-level init field (name, icon, cp_origin_url, oauth_package, onekey_appid, extdata, menus ...). */
    public synchronized void setInit(String key, Object value) {
        try {
            init.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- api/update/apk ----

    /** A pending update; answered to clients whose _app_version is older than version. */
    public synchronized void setUpdate(String url, String version, boolean force) {
        try {
            update = new JSONObject().put("url", url).put("app_version", version).put("is_force", force);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An update served by this backend at https://sdk.example/download/wztx-<version>.apk. */
    public synchronized void setUpdate(String version, boolean force) {
        setUpdate(PAGES + "download/wztx-" + version + ".apk", version, force);
    }

    public synchronized void clearUpdate() {
        update = null;
    }

    public synchronized JSONObject getUpdate() {
        return copy(update);
    }

    // ---- api/app/quit ----

    /** type 0 opens url in the in-app web page, any other value in the browser. */
    public synchronized void setQuitBanner(String imageUrl, int type, String url) {
        try {
            quit = new JSONObject().put("logout_img", imageUrl).put("logout_type", type).put("logout_url", url);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** No banner: api/app/quit answers an empty data object. */
    public synchronized void clearQuitBanner() {
        quit = null;
    }

    public synchronized JSONObject getQuitBanner() {
        return copy(quit);
    }

    // ---- api/ext.xiaoyouxi/act.config ----

    public synchronized void setMiniGame(boolean open, String url, String icon) {
        try {
            miniGame = new JSONObject().put("is_open", open).put("url", url).put("icon", icon);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized JSONObject getMiniGame() {
        return copy(miniGame);
    }

    // ---- api/app/report/config ----

    /** 2 turns on the websocket media report, anything else leaves it off. */
    public synchronized void setReportType(int type) {
        reportType = type;
    }

    public synchronized int getReportType() {
        return reportType;
    }

    // ---- api/real_rid ----

    /** The retailer a device is attributed to ("*" for every device); null removes it. */
    public synchronized void setAttribution(String deviceId, String rid) {
        if (rid == null) {
            attributions.remove(deviceId);
        } else {
            attributions.put(deviceId, rid);
        }
    }

    /** The attributed retailer of a device, or null when it has none. */
    public synchronized String attribution(String deviceId) {
        String rid = attributions.get(deviceId);
        return rid != null ? rid : attributions.get("*");
    }

    // ---- push socket ----

    public synchronized long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public synchronized void setHeartbeatInterval(long millis) {
        heartbeatInterval = millis;
    }
}
