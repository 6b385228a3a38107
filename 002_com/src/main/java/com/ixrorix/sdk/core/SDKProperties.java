/*
 * Reads game settings from the zy_config.properties asset into a lazily created shared instance
 * and exposes them through getters. The getters return null until init(Context) has run.
 * SDKCore.init treats an empty gameId or gameKey as a configuration error.
 */
package com.ixrorix.sdk.core;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK需要单独配置参数
 */
public class SDKProperties {

    private static SDKProperties instance;

    private String gameId;
    private String gameKey;
    private String mainActivityClass;
    private String gameScreenOrientation;

    private SDKProperties() {
    }

    public static SDKProperties get() {
        if (instance == null) {
            instance = new SDKProperties();
        }
        return instance;
    }

    public void init(Context context) throws Exception {
        // A missing asset makes open throw, and init passes that exception on to its caller.
        InputStream stream = context.getAssets().open("zy_config.properties");
        Properties p = new Properties();
        try {
            p.load(stream);
        } finally {
            stream.close();
        }

        // Every key must be present. getProperty gives null for a missing key, so trim() throws,
        // and the fields after it stay unset.
        this.gameId = p.getProperty("gameId").trim();
        this.gameKey = p.getProperty("gameKey").trim();
        this.mainActivityClass = p.getProperty("mainActivityClass").trim();
        this.gameScreenOrientation = p.getProperty("gameScreenOrientation").trim();
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getMainActivityClass() {
        return mainActivityClass;
    }

    public String getGameScreenOrientation() {
        return gameScreenOrientation;
    }

}
