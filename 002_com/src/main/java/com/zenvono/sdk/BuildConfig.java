package com.zenvono.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvono.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8100;
  public static final String VERSION_NAME = "8.1.3";
  public static final String VERSION_NAME_MODULE_SDK = "8.1.3";
  public static final int PACKAGE_ID = 60;
  public static final String API_OPS_URL = "https://ops.game.example/";
  public static final boolean SDK_DEBUG_MODE = false;
  public static final boolean SDK_LOGGER_ENABLE = true;
  public static final boolean SUPPORT_FUSION_SDK = false;
  public static final boolean USE_CHARGING_POINT = false;
  public static final String API_CORE_URL = "https://core.game.example/";
  public static final String API_BASE_URL = "https://base.game.example/";
  public static final String CHANNEL = "zenvono";
  public static final String CHANNEL_DIR = "anfengdatabase";
  public static final String API_WS_URL = "https://ws.game.example/";
  public static final String MODULE_NAME = "com.zenvono.sdk";
}
