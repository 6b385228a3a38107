package com.sh.wztx.data;

/**
 * Per-channel game settings: the game's URL and the engine's preload folder.
 */
public class APPConfig {

    public static final APPConfig ins = new APPConfig();

    private static final String GAME_HOST = "https://wztx-game.example/";
    private static final String PRELOAD_ROOT = "/sdcard/egretGame/";

    public String getAPP_gameUrl(String channelId) {
        return GAME_HOST + "channel_" + channelId + "/index.html";
    }

    public String getAPP_preloadPath(String channelId) {
        return PRELOAD_ROOT + "channel_" + channelId + "/";
    }
}
