/*
 * Package names of other apps, an app download address and package, and the JavaScript callback
 * name and type used for H5 payment results.
 */
package com.zenvono.sdk.constant;

public interface AppConstant {
    String AF_PACKAGE_NAME = "com.game.alarm";
    String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    String WEI_XIN_PACKAGE_NAME = "com.tencent.mm";

    String FENGWAN_ADDRESS = "http://static.sdkhost.example/app/app_sdk4.apk";
    String FENGWAN_PAGER_NAME = "com.zenvono.platform";

    //H5支付回调需要的一些常量
    String H5_PAY_JS = "window.sdk.payResult";
    int H5_PAY_TYPE = 2;

}
