/*
 * Account operations without screens, namely sending codes to bind or unbind a mobile number and
 * real-name checks, plus float-ball control and a rewarded video ad that is loaded and then shown.
 */
package com.ixrorix.sdk.api;

import android.app.Activity;

/**
 * 无界面的账号接口和悬浮球、激励视频接口
 */
public interface ZYApi {

    void apiMobileBindCode(String mobileNo);

    void apiMobileBind(String mobileNo, String verifyCode);

    void apiMobileUnbindCode(String mobileNo);

    void apiMobileUnbind(String mobileNo, String verifyCode);

    void apiRealNameAuth(String name, String identityCardNo);

    void showFloatBall(boolean isShow);

    void enableFloatBall(boolean isEnable);

    boolean isShowingFloatBall();

    void loadRewardVideoAd(Activity activity, int adIndex, String token, String rw_uuid, String rw_type, String userId);

    void showRewardVideoAd(Activity activity);
}
