/*
 * Singleton that picks the sign-in path and reports login and logout outcomes to the game through
 * ZenvoNoGame's listener. login uses the box app when supported; otherwise it tries one token
 * login with the first stored user, and falls back to quickLogin. quickLogin tries one-key login
 * only when the options, device brand, app id, fusion mode and mobile data all allow it, and
 * otherwise opens the login activity. Token-login failures also end at the login activity rather
 * than in a failure callback. The isFirstAutoLogin flag and the cached one-key helper live on the
 * single instance, so they persist across calls.
 */
package com.zenvono.sdk.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.NetworkUtil;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.listener.LoginListener;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.support.WebSocketCore;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.zenvono.sdk.support.gee.OneLoginResult;
import com.zenvono.sdk.support.gee.OneLoginUtils;
import com.zenvono.sdk.support.util.BoxUtil;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.model.LoginModel;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: 登录管理</p>
 */

public class LoginManager {

    private static LoginManager instance;
    /**
     * Cleared just before the first token login, so later login calls with a stored uid skip token
     * login and go to quickLogin.
     */
    private boolean isFirstAutoLogin = true;
    private OneLoginUtils oneLoginUtils;
    /**
     * Compared by reference in quickLogin to decide whether the cached helper must be rebuilt for
     * a new activity.
     */
    private Activity oneLoginActivity;

    private LoginManager() {
    }

    public synchronized static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Maps login outcomes to ZYCallback results: success carries openid and token, failure carries
     * the message, cancel reports failure with an empty message, and logout reports TYPE_EXIT as
     * success.
     */
    private LoginListener loginListener = new LoginListener() {

        @Override
        public void onLoginSuccess(UserInfo user) {
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_LOGIN, true, new LoginModel(user.openid, user.token));
        }

        @Override
        public void onLoginFailed(String message) {
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_LOGIN, false, message);
        }

        @Override
        public void onLoginCannel() {
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_LOGIN, false, "");
        }

        @Override
        public void onLogout() {
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_EXIT, true, "");
        }
    };

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * True only while UserManager holds a non-null user; logout and user expiry clear it through
     * setLoginUser(null).
     */
    public boolean isLogin() {
        return UserManager.getInstance().getLoginUser() != null;
    }

    public void login(Activity activity) {

        InitData initData = ZenvoNoGame.getInstance().getInitData();
        String oauthPackage = initData.oauth_package;

        if (BoxUtil.isSupported()) {
            BoxUtil.login(activity);
        } else {
            try {
                // Only the first stored user is considered; which one is first depends on
                // UserDao's ordering.
                List<UserInfo> userList = UserDao.getInstance(activity).getAllUserInfo();
                if (!userList.isEmpty()) {
                    UserInfo userInfo = userList.get(0);
                    // A null first entry starts no login path in this call.
                    if (userInfo != null) {
                        // Token login needs both a stored uid and the first-login flag; a stored
                        // user without uid goes to quickLogin.
                        if (!TextUtils.isEmpty(userInfo.uid) && isFirstAutoLogin) {
                            isFirstAutoLogin = false;
                            tokenLogin(activity, userInfo.getToken(), userInfo.status);
                        } else {
                            quickLogin(activity);
                        }
                    }
                } else {
                    quickLogin(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loginListener.onLoginFailed("登录异常");
            }
        }

    }

    /**
     * Token login runs only when the token is non-empty, the SP_LOGIN/LOGIN_AUTO preference is on
     * (default true) and statusCode is 1; for example a stored status of 0 goes to quickLogin
     * instead.
     */
    public void tokenLogin(final Activity activity, String token, int statusCode) {

        boolean isAutoLogin = SpUtil.getBoolean("SP_LOGIN", "LOGIN_AUTO", true);
        if (token != null && !"".equals(token) && isAutoLogin && statusCode == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            AFApiCore.coreRequest("api/account/token/login", map, new UserPlainTextResult() {
                // A null parse or a parse exception opens the login activity; the game receives no
                // failure callback from this path.
                @Override
                protected void onResult(String result_code, String result_msg) {
                    try {
                        UserInfo userInfo = JsonUtils.fromJson(result_msg, UserInfo.class);
                        if (userInfo != null) {
                            // setLoginUser also persists the user and registers its extdata before
                            // the success callback reads it back.
                            UserManager.getInstance().setLoginUser(userInfo);
                            loginListener.onLoginSuccess(UserManager.getInstance().getLoginUser());

                        } else {
                            RouteManager.startActivityLogin(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        RouteManager.startActivityLogin(activity);
                    }
                }

                // Request errors also open the login activity rather than reporting failure to the
                // game.
                @Override
                public void onError(int result_code, String result_msg, String jsonData) {
                    RouteManager.startActivityLogin(activity);

                }
            });
        } else {
            quickLogin(activity);
        }
    }

    public void logout(Activity activity) {
        // The socket is stopped and the user cleared before the game is told about the logout.
        WebSocketCore.getInstance().stop();
        UserManager.getInstance().setLoginUser(null);
        loginListener.onLogout();
    }

    private void quickLogin(final Activity activity) {

        InitData initData = ZenvoNoGame.getInstance().getInitData();

        // Lower-casing the brand makes "OPPO" and "Oppo" match as well.
        boolean isOppo = Build.BRAND.toLowerCase().contains("oppo");
        String oneLoginAppId = initData.onekey_appid;

        if (initData.options.others.is_onekey_login == 1) {
            // A non-OPPO device, a non-blank app id and no fusion support are all required; any
            // miss goes to the login activity.
            if (!isOppo && !"".equals(oneLoginAppId.trim()) && !FusionProxy.isFusionSupported()) {

                // With mobile data off the user sees a toast and is moved to the normal login
                // screen.
                if (NetworkUtil.isMobileEnabled(activity)) {
                    // Created and initialised once per activity; later calls from the same
                    // activity reuse it and its callback.
                    if (oneLoginUtils == null || oneLoginActivity != activity) {
                        // Only a failed one-key result is handled here, by falling back to the
                        // login activity.
                        OneLoginResult loginResult = new OneLoginResult() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (!isSuccess) {
                                    normalLogin(activity);
                                }
                            }
                        };

                        oneLoginUtils = new OneLoginUtils(activity, loginResult);
                        oneLoginActivity = activity;
                        oneLoginUtils.oneLoginInit();
                    }
                    // The token pre-fetch runs on every call, whether the helper was just created
                    // or reused.
                    oneLoginUtils.oneLoginPreGetToken(oneLoginAppId);
                } else {

                    ToastUtil.toastShort(activity, "快速登录失败，自动切换为其它登录方式");
                    normalLogin(activity);
                }
            } else {
                normalLogin(activity);
            }

        } else {
            normalLogin(activity);
        }
    }

    public void normalLogin(Activity activity) {
        RouteManager.startActivityLogin(activity);
    }


}
