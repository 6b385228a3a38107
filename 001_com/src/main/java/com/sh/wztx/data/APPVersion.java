package com.sh.wztx.data;

import android.content.Context;

import com.zenvono.libx.AppX;

/**
 * The app's version, read once at start.
 */
public class APPVersion {

    public static final APPVersion ins = new APPVersion();

    public String versionName;
    public int versionCode;

    public void init(Context context) {
        AppX appX = AppX.on(context);
        versionName = appX.versionName();
        versionCode = appX.versionCode();
    }
}
