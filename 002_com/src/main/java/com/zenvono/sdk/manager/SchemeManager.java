/*
 * Routes a link string to an in-app action. parseScheme reads the link's scheme: http and https
 * are left alone, "afsdk" links go to parseSDKScheme, and any other non-empty scheme is handed to
 * the system as a VIEW intent. parseSDKScheme drops the first three characters of the host and
 * switches on the rest. Depending on that tag it opens user-center pages through RouteManager
 * (some with a "key_index" in a Bundle), web pages, dialogs or a voice room through
 * TTVoiceManager, or it starts a request whose reply may open a web page. The service, opentt,
 * openbox and small_game branches read the current activity or init data held by ZenvoNoGame
 * rather than the passed context.
 */
package com.zenvono.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.support.dialog.BoxDownloadDialog;
import com.zenvono.sdk.support.dialog.ShareDialog;
import com.zenvono.sdk.support.util.BoxUtil;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeManager {

    private static SchemeManager instance;

    private SchemeManager() {
    }

    /**
     * Created lazily under the class lock so that concurrent callers share one instance; the
     * instance holds no fields and only gives access to parseScheme.
     */
    public synchronized static SchemeManager getInstance() {
        if (instance == null) {
            instance = new SchemeManager();
        }
        return instance;
    }

    /**
     * 解析跳转scheme
     */
    public boolean parseScheme(Context context, String scheme) {
        // True means the SDK took the link, either as an afsdk route or as a launched intent;
        // false is returned for http, https and for a missing or empty scheme.
        boolean flag = false;
        Uri uri = Uri.parse(scheme);
        String scheme_ = uri.getScheme();
        if (!TextUtils.isEmpty(scheme_)) {
            switch (scheme_) {
                case "http":
                case "https":
                    break;
                case "afsdk":
                    flag = true;
                    parseSDKScheme(context, uri);
                    break;
                default:
                    try {
                        // The flag is set before the start, so true is returned even when
                        // startActivity throws, for example when no app can handle the link.
                        flag = true;
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
                        context.startActivity(browserIntent);
                    } catch (Exception ignores) {
                        Logger.info("urlScheme", "识别scheme异常：" + ignores.toString());
                    }
                    break;
            }
        }
        return flag;
    }

    private static void parseSDKScheme(Context context, Uri uri) {
        String host = uri.getHost();
        if (null != host) {
            // Charge, realname and bindphone fill this shared bundle, while coupon and cplist
            // create their own.
            Bundle bundle = new Bundle();
            final String tag = host.substring("go_".length());
            switch (tag) {
                case "message":
                    // The tag "message" is mapped to the page name "messages", unlike the tags
                    // below, which are passed through unchanged.
                    RouteManager.startUserCenter(context, "messages", null);
                    break;
                case "myaccount":
                case "gift":
                case "messags":
                case "redpacket":
                case "score":
                case "activity":
                case "invitation":
                case "community":
                case "task":
                case "hotgame":
                    RouteManager.startUserCenter(context, tag, null);
                    break;
                case "coupon": // 代金券
                    bundle = new Bundle();
                    // Coupon, charge, realname, bindphone and cplist all open the myaccount page
                    // and differ only in key_index: 18, 17, 19, 20 and 21.
                    bundle.putInt("key_index", 18);
                    RouteManager.startUserCenter(context, "myaccount", bundle);
                    break;
                case "service":
                    RouteManager.startActivityWeb(ZenvoNoGame.getInstance().getActivity(), "", ZenvoNoGame.getInstance()
                            .getInitData().service.page);
                    break;
                case "finish":
                    // Ends the app's own process at once.
                    Process.killProcess(Process.myPid());
                    break;
                case "share":
                    // The context must be an Activity, or this cast throws ClassCastException.
                    ShareDialog shareDialog = new ShareDialog((Activity) context);
                    shareDialog.show();
                    break;
                case "opentt":
                    Set<String> names = uri.getQueryParameterNames();
                    ParamsX paramsX = ParamsX.on();
                    if (null != names && !names.isEmpty()) {
                        for (String name : names) {
                            paramsX.put(name, uri.getQueryParameter(name));
                        }
                    }
                    TTVoiceManager.getInstance().goRoom(ZenvoNoGame.getInstance().getActivity(), paramsX.map());
                    break;
                case "openbox":
                    InitData initData = ZenvoNoGame.getInstance().getInitData();

                    String pkg = initData.oauth_package;
                    if (BoxUtil.isSupported()) {
                        // Returns null when the oauth_package app is not installed, in which case
                        // nothing is launched.
                        Intent serviceIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                        if (serviceIntent != null) {
                            serviceIntent.putExtra("from_pkg", context.getPackageName());
                            context.startActivity(serviceIntent);
                        }
                    } else {
                        // With no box support, the download dialog is shown only if a download_url
                        // is present.
                        if (!TextUtils.isEmpty(initData.download_url)) {
                            new BoxDownloadDialog(ZenvoNoGame.getInstance().getActivity(), initData.download_url).show();
                        }
                    }
                    break;
                case "small_game":
                    // The request is asynchronous. The page opens only if the reply has code 0,
                    // is_open true and a non-empty url. In that case the url and icon are first
                    // stored on the shared ZenvoNoGame parameter object. Malformed replies and
                    // request errors end with no action.
                    AFApiCore.coreRequest("api/ext.xiaoyouxi/act.config", ParamsX.on().map(), new HttpX.IPlainTextResult() {
                        @Override
                        public void onResult(String response) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                int code = jo.getInt("code");
                                if (code == 0) {
                                    JSONObject data=jo.getJSONObject("data");

                                    if(data.optBoolean("is_open")&&!TextUtils.isEmpty(data.optString("url"))){
                                        ZenvoNoParameter.SmallGameBean smallGameBean=new ZenvoNoParameter.SmallGameBean(data.optString("url"), data.optString("icon"));
                                        ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
                                        parameter.setSmallGameBean(smallGameBean);
                                        RouteManager.startActivityWeb(ZenvoNoGame.getInstance().getActivity(), "", data.optString("url"));
                                    }
                                }
                            } catch (JSONException e) {
                            }

                        }

                        @Override
                        public void onError(int code, String response) {

                        }
                    });
                    break;
                case "charge":
                    bundle.putInt("key_index", 17);
                    RouteManager.startUserCenter(context, "myaccount", bundle);
                    break;
                case "realname":
                    bundle.putInt("key_index", 19);
                    RouteManager.startUserCenter(context, "myaccount", bundle);
                    break;
                case "bindphone":
                    bundle.putInt("key_index", 20);
                    RouteManager.startUserCenter(context, "myaccount", bundle);
                    break;
                case "cplist":
                    bundle = new Bundle();
                    bundle.putInt("key_index", 21);
                    RouteManager.startUserCenter(context, "myaccount", bundle);
                    break;

                // Unknown tags do nothing, yet parseScheme still returns true for them.
                default:
                    break;

            }
        }

    }

}
