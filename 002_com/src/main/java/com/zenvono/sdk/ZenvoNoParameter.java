/*
 * Gathers the host app's SDK launch parameters from several sources and holds them in one mutable
 * object. init reads manifest meta-data, with a zy_config.properties asset as fallback for app
 * credentials and event settings. It then lets a JSON comment taken from the package code path,
 * and a HumeSDK channel, override retailer and gid. Finally it fills statParams and mediaId from
 * further meta-data keys. Its boolean reports only whether appId and appKey were found. The
 * remaining state (oaid, ticket, URLs, ball and small-game settings) is set and read through
 * accessors after init.
 */
package com.zenvono.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvono.lib.utils.ZipUtil;
import com.zenvono.sdk.entity.BallSettingBean;
import com.zenvono.sdk.proxy.FusionProxy;
import com.bytedance.hume.readapk.HumeSDK;
import com.ixrorix.sdk.libx.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvoNoParameter {
    private static final String TAG = "ZenvoNoParameter";
    private String appId = "";
    private String appKey = "";
    /**
     * Kept as text but always numeric, coming from meta-data ints, the comment or a positive
     * HumeSDK channel, so initFromComment can parse it back to use as its default.
     */
    private String retailer = "1";
    private int cid = 1;
    private int gid = 0;
    private String oaid = "";
    private String rrid = "";
    private String oneLoginKey = "";
    /**
     * Like fcmUrl, protocolUrl and privacyUrl, this stays null until a setter is called; init
     * never assigns it.
     */
    private String ticket;
    private boolean isWsMediaReport;

    private int zyEventId;
    private String zyEventKey;
    private String buglyAppId = "";
    private String fcmUrl;

    //媒体上报参数
    private HashMap<String, String> statParams = new HashMap<>();
    //媒体ID
    private String mediaId = "";
    /**
     * Null until setBallSetting is called from outside; init does not touch it.
     */
    private BallSettingBean ballSetting;

    private SmallGameBean smallGameBean;

    private String protocolUrl;
    private String privacyUrl;


    public BallSettingBean getBallSetting() {
        return ballSetting;
    }

    public void setBallSetting(BallSettingBean ballSetting) {
        this.ballSetting = ballSetting;
    }

    /**
     * The order matters. Meta-data first sets credentials and a retailer, the comment may then
     * replace retailer and gid, and readExtParameter runs last so that statParams "CHANNEL" gets
     * the final retailer. Calling init again re-reads everything and overwrites any buglyAppId set
     * earlier.
     */
    boolean init(Context context) {
        String zipPath = context.getPackageCodePath();

        String comment = ZipUtil.getZipComment(zipPath);
        boolean result = initFromMetaData(context);
        if (!TextUtils.isEmpty(comment)) {
            initFromComment(comment, context);
        }
        readExtParameter(context);
        return result;
    }

    private void initFromComment(String comment, Context context) {
        try {
            JSONObject jo = new JSONObject(comment);
            String prefix = context.getString(R.string.channel_prefix);
            // The default is the current retailer parsed back to an int, so a comment without this
            // key keeps the meta-data value: meta-data channel 5 and no key gives "5".
            retailer = String.valueOf(jo.optInt(prefix + "_CHANNELID", Integer.parseInt(retailer)));
            gid = jo.optInt("EXT_GID", gid);
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
        try {
            // This runs even when the JSON parse failed. Only a positive integer channel wins:
            // "25" replaces retailer, while "0" leaves it, and "abc" leaves it through the
            // swallowed NumberFormatException.
            if (!FusionProxy.isFusionSupported()) {
                String channel = HumeSDK.getChannel(context);
                if (!TextUtils.isEmpty(channel) && Integer.parseInt(channel) > 0) {
                    retailer = channel;
                }
            }
        } catch (NumberFormatException ignored) {
        }

        // The regex reads the raw comment, so a quoted numeric value such as {"EXT_GID":"42"} sets
        // gid to 42 even if the JSON was malformed. It overrides the optInt result above and needs
        // no space after the colon.
        Pattern pattern = Pattern.compile("\"EXT_GID\":\"(\\d+)");
        Matcher matcher = pattern.matcher(comment);
        if (matcher.find()) {
            gid = Integer.parseInt(matcher.group(1));
        }
    }

    private boolean initFromMetaData(Context context) {
        boolean result = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                String prefix = context.getString(R.string.channel_prefix);
                // A missing appId reads as "0", not empty, so when meta-data exists only an empty
                // appKey triggers the properties fallback for the pair.
                appId = String.valueOf(metaData.getInt(prefix + "_APPID", 0));
                appKey = metaData.getString(prefix + "_APPKEY", "");
                retailer = String.valueOf(metaData.getInt(prefix + "_CHANNELID", 1));
                cid = metaData.getInt(prefix + "_CID", 1);
                zyEventId = metaData.getInt("ZY_EVENT_ID", 0);
                zyEventKey = metaData.getString("ZY_EVENT_KEY", null);
            }
            try (InputStream in = context.getAssets().open("zy_config.properties")) {
                Properties properties = new Properties();
                properties.load(in);
                // appId and appKey are replaced together, so a meta-data appId is discarded when
                // only appKey was missing.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                    appId = properties.getProperty("mainId", "");
                    appKey = properties.getProperty("mainKey", "");
                }
                if (zyEventId == 0 || TextUtils.isEmpty(zyEventKey)) {
                    // A non-numeric eventId throws NumberFormatException, which the outer catch
                    // logs, so the method returns false even when credentials were already found.
                    zyEventId = Integer.parseInt(properties.getProperty("eventId", "0"));
                    zyEventKey = properties.getProperty("eventKey", null);
                }
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                    // Returning here still closes the asset stream through try-with-resources.
                    return result;
                }
            } catch (IOException e) {
                // A missing or unreadable asset falls through to the same credential check, using
                // the meta-data values alone.
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return result;
            }
            result = true;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns value unchanged when it is non-empty. Otherwise it returns the entry's toString, so
     * an integer entry 123 becomes "123"; an absent or null entry gives "". Every caller passes
     * "", so the lookup always happens.
     */
    private String nullAndMetaDataExists(Bundle metaData, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            if (metaData.containsKey(key)) {
                Object temp = metaData.get(key);
                if (temp != null) {
                    return temp.toString();
                }
            }
            value = "";
        }
        return value;
    }

    private void readExtParameter(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 读取
            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
            // If the manifest has no meta-data, an empty bundle stands in, so buglyAppId and
            // every stat entry read as "", and CHANNEL is still set.
            buglyAppId = nullAndMetaDataExists(metaData, BUGLY_APPID, "");
            statParams.put("D_APPID", nullAndMetaDataExists(metaData, DATA_EYE_APPID, ""));
            statParams.put("TRACK_KEY", nullAndMetaDataExists(metaData, TRACKINGIO_APPKEY, ""));
            statParams.put("T_APPID", nullAndMetaDataExists(metaData, APP_LOG_APPKID, ""));
            statParams.put("T_APPNAME", nullAndMetaDataExists(metaData, APP_LOG_APPNAME, ""));
            statParams.put("GDT_ID", nullAndMetaDataExists(metaData, TENCENT_USERACTIONSETID, ""));
            statParams.put("GDT_KEY", nullAndMetaDataExists(metaData, TENCENT_APPSECRETKEY, ""));
            statParams.put("K_APPID", nullAndMetaDataExists(metaData, KUAISHOU_APPID, ""));
            statParams.put("K_APPNAME", nullAndMetaDataExists(metaData, KUAISHOU_APPNAME, ""));
            statParams.put("H_APPID", nullAndMetaDataExists(metaData, HUICHUAN_APPID, ""));
            statParams.put("H_APPNAME", nullAndMetaDataExists(metaData, HUICHUAN_APPNAME, ""));
            statParams.put("BD_APPID", nullAndMetaDataExists(metaData, BAIDU_APPID, ""));
            statParams.put("BD_APPNAME", nullAndMetaDataExists(metaData, BAIDU_SECRETKEY, ""));

            // 抖音，广点通，快手，汇川，百度媒体ID的优先级就按此顺序
            for (String key : new String[]{"T_APPID", "GDT_ID", "K_APPID", "H_APPID", "BD_APPID"}) {
                String value = statParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    mediaId = value;
                    break;
                }
            }

            // This entry is written last, so an exception in any earlier lookup skips it along
            // with the remaining entries.
            statParams.put("CHANNEL", retailer);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }


    private static final String BUGLY_APPID = "BUGLY_APPID";
    private static final String DATA_EYE_APPID = "DATA_EYE_APPID";
    private static final String TRACKINGIO_APPKEY = "TRACKINGIO_APPKEY";
    private static final String APP_LOG_APPKID = "APP_LOG_APPKID";
    private static final String APP_LOG_APPNAME = "APP_LOG_APPNAME";
    private static final String TENCENT_USERACTIONSETID = "TENCENT_USERACTIONSETID";
    private static final String TENCENT_APPSECRETKEY = "TENCENT_APPSECRETKEY";
    private static final String KUAISHOU_APPID = "KUAISHOU_APPID";
    private static final String KUAISHOU_APPNAME = "KUAISHOU_APPNAME";
    private static final String HUICHUAN_APPID = "HUICHUAN_APPID";
    private static final String HUICHUAN_APPNAME = "HUICHUAN_APPNAME";
    public static final String BAIDU_APPID = "BAIDU_APPID";
    public static final String BAIDU_SECRETKEY = "BAIDU_SECRETKEY";


    /**
     * Keeps the field and the statParams "OAID" entry in step; setRrid, by contrast, writes only
     * its field.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        statParams.put("OAID", oaid);
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRetailer() {
        return retailer;
    }

    public String getOaid() {
        return oaid;
    }

    public int getCid() {
        return cid;
    }

    public String getRrid() {
        return rrid;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers and later setOaid calls are
     * seen by every holder of it.
     */
    public HashMap<String, String> getStatParams() {
        return statParams;
    }

    public void setOneLoginKey(String oneLoginKey) {
        this.oneLoginKey = oneLoginKey;
    }

    public String getOneLoginKey() {
        return oneLoginKey;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isWsMediaReport() {
        return isWsMediaReport;
    }

    public void setWsMediaReport(boolean wsMediaReport) {
        isWsMediaReport = wsMediaReport;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public void setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
    }

    public void setFcmUrl(String fcmUrl) {
        this.fcmUrl = fcmUrl;
    }

    public String getFcmUrl() {
        return fcmUrl;
    }

    public int getZyEventId() {
        return zyEventId;
    }

    public String getZyEventKey() {
        return zyEventKey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setSmallGameBean(SmallGameBean smallGameBean) {
        this.smallGameBean = smallGameBean;
    }

    public SmallGameBean getSmallGameBean() {
        return smallGameBean;
    }

    public int getGid() {
        return gid;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /**
     * A plain holder whose url and icon are public and mutable after construction.
     */
    public static class SmallGameBean {
        public String url;
        public String icon;

        public SmallGameBean(String url, String icon) {
            this.url = url;
            this.icon = icon;
        }
    }
}
