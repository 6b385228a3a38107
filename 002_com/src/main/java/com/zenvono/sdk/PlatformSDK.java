/*
 * Provides one shared object through which a game drives user, payment and API features,
 * forwarding each call to ZenvoNoGame, UserManager, AFApiCore, FloatBall or CSJProxy. Calls that
 * open screens or dialogs are posted through UiThreadX.run. Server calls build their parameter map
 * with ParamsX and report back through the listener from ZenvoNoGame.getListener(), tagged with a
 * ZYCallback TYPE_ constant. The logged-in UserInfo from UserManager is shared state: the bind,
 * unbind and real-name success handlers write to it, and the dialog dismiss handlers, isRealName
 * and isMobileBind read it back. Methods that read it expect a user to be logged in.
 */
package com.zenvono.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.sdk.constant.NetParameterKeys;
import com.zenvono.sdk.constant.NetURLAction;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.proxy.CSJProxy;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.dialog.BoundPhoneDialog;
import com.zenvono.sdk.support.dialog.RealNameDialog;
import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.libx.HttpX;
import com.zenvono.libx.UiThreadX;
import com.ixrorix.sdk.model.OrderInfo;
import com.ixrorix.sdk.model.RoleInfo;

import org.json.JSONObject;

/**
 * Singleton facade for all four fusion interfaces. getUser, getPay and getApi return this same
 * instance, while getLifecycle hands back ZenvoNoGame.
 */
public class PlatformSDK implements IFusion, ZYUser, ZYPay, ZYApi {

    private PlatformSDK() { }
    /**
     * Created eagerly when the class loads; the private constructor makes get() the only way to
     * reach it.
     */
    private static final PlatformSDK platformSDK = new PlatformSDK();
    public static PlatformSDK get() { return platformSDK; }

    public int getPlatformId() {
        // Only the exact, case-sensitive channel string "zenvono" maps to 1; every other channel
        // value maps to 7.
        return getPlatform().equals("zenvono") ? 1 : 7;
    }

    /**
     * Reads the channel string resource through the Application held by ZenvoNoGame, so
     * ZenvoNoGame must already hold one; getPlatformId depends on this value.
     */
    public String getPlatform() {
        return ZenvoNoGame.getInstance().getApplication().getString(R.string.channel);
    }

    @Override
    public String getPid() {
        ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
        // Returns an empty string rather than null while ZenvoNoGame has no parameters yet.
        return parameter == null ? "" : parameter.getAppId();
    }

    public ZYUser getUser() {
        return this;
    }

    public ZYPay getPay() {
        return this;
    }

    public ZYLifecycle getLifecycle() {
        return ZenvoNoGame.getInstance();
    }

    public ZYApi getApi() {
        return this;
    }

    /**
     * Returns whatever PhoneUtil.device_id currently holds, with no lookup of its own.
     */
    public String getDeviceId() {
        return PhoneUtil.device_id;
    }

    public void init(final Activity activity, final ZYCallback callback) {
        // init, pay, login, changeUser, realName and phoneBind go through UiThreadX.run; exit and
        // reportRole call ZenvoNoGame directly on the caller's thread.
        UiThreadX.run(new Runnable() {
            @Override
            public void run() {
                ZenvoNoGame.getInstance().init(activity, callback);
            }
        });
    }

    /**
     * Only attachBaseContext does work at Application level, by handing off to
     * FusionProxy.childProcessCall; onCreate has an empty body.
     */
    public void attachBaseContext(Application application) {
        FusionProxy.childProcessCall(application);
    }

    public void onCreate(Application application) { }

    /**
     * The order and callbackUrl go to ZenvoNoGame unchanged.
     */
    public void pay(final Activity activity, final OrderInfo orderInfo, final String callbackUrl) {
        UiThreadX.run(new Runnable() {
            @Override public void run() {
                ZenvoNoGame.getInstance().pay(activity, orderInfo, callbackUrl);
            }
        });
    }

    public void login(final Activity activity) {
        UiThreadX.run(new Runnable() {
            @Override
            public void run() {
                ZenvoNoGame.getInstance().login(activity);
            }
        });
    }

    /**
     * changeUser corresponds to ZenvoNoGame.changeAccount.
     */
    public void changeUser(final Activity activity) {
        UiThreadX.run(new Runnable() {
            @Override
            public void run() {
                ZenvoNoGame.getInstance().changeAccount(activity);
            }
        });
    }

    public void realName(final Activity activity) {
        UiThreadX.run(new Runnable() {
            @Override
            public void run() {
                // The listener and the user are read when the runnable runs, not when realName is
                // called.
                final ZYCallback callback = ZenvoNoGame.getInstance().getListener();
                final UserInfo userInfo = UserManager.getInstance().getLoginUser();
                // An already verified user gets success at once with an empty message, and no
                // dialog opens.
                if (userInfo.is_real) {
                    callback.onResult(ZYCallback.TYPE_REAL_NAME, true, "");
                } else {
                    Dialog dialog = new RealNameDialog(activity, true);
                    // The dismiss handler checks is_real again on the same UserInfo object
                    // captured above. A change made to that object while the dialog was open, such
                    // as the one in apiRealNameAuth's success handler, therefore counts as
                    // success. A failure reports a null message.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            if (userInfo.is_real) {
                                callback.onResult(ZYCallback.TYPE_REAL_NAME, true, "");
                            } else {
                                callback.onResult(ZYCallback.TYPE_REAL_NAME, false, null);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    public void phoneBind(final Activity activity) {
        UiThreadX.run(new Runnable() {
            @Override
            public void run() {
                final ZYCallback callback = ZenvoNoGame.getInstance().getListener();
                final UserInfo userInfo = UserManager.getInstance().getLoginUser();
                // On success the message carries the bound number itself. TextUtils.isEmpty treats
                // both null and "" as not bound.
                if (!TextUtils.isEmpty(userInfo.mobile)) {
                    callback.onResult(ZYCallback.TYPE_PHONE_BIND, true, userInfo.mobile);
                } else {
                    Dialog dialog = new BoundPhoneDialog(activity, true);
                    // This reads the mobile field again on dismiss, so a number stored by
                    // apiMobileBind while the dialog was open is reported as success.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            if (!TextUtils.isEmpty(userInfo.mobile)) {
                                callback.onResult(ZYCallback.TYPE_PHONE_BIND, true, userInfo.mobile);
                            } else {
                                callback.onResult(ZYCallback.TYPE_PHONE_BIND, false, null);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * exit only logs out through ZenvoNoGame.logout.
     */
    public void exit(Activity activity) {
        ZenvoNoGame.getInstance().logout(activity);
    }

    public void reportRole(Activity act, RoleType roleType, RoleInfo roleInfo) {
        // The RoleInfo fields are passed in the order roleId, roleName, roleLevel, zoneId,
        // zoneName, which must match setRoleData's parameter order.
        ZenvoNoGame.getInstance().setRoleData(act, roleType,
                roleInfo.roleId, roleInfo.roleName, roleInfo.roleLevel, roleInfo.zoneId, roleInfo.zoneName);
    }

    /**
     * Fetches the group config with no extra parameters and opens the join link that matches type.
     * It never reports to the listener, on success or on failure.
     */
    public void join(final Activity activity, final String type) {
        AFApiCore.coreRequest(NetURLAction.API_APP_JOIN_URL,
                ParamsX.on().map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int code = jo.getInt("code");
                    // Example: a response with code 0 and type "wechat" reads
                    // data.wechat_join_url. Any nonzero code does nothing.
                    if (code == 0) {
                        JSONObject data = jo.getJSONObject("data");
                        String url = null;
                        // Only "qq" and "wechat" pick a URL; any other type leaves url null, so
                        // noEmpty fails and nothing opens. A missing key makes getString throw,
                        // and the catch below absorbs it.
                        if ("qq".equals(type)) {
                            url = data.getString("qq_join_url");
                        } else if ("wechat".equals(type)) {
                            url = data.getString("wechat_join_url");
                        }
                        if (StringUtil.noEmpty(url)) {
                            Intent intent = new Intent();
                            // This literal equals Intent.ACTION_VIEW, so the system picks an app
                            // that can show the parsed URL.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public boolean isRealName() {
        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        // Reflects the local copy, which apiRealNameAuth updates on success, and not a fresh
        // server check.
        return userInfo.is_real;
    }

    public boolean isMobileBind() {
        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        // True only when mobile is neither null nor empty; apiMobileBind and apiMobileUnbind keep
        // this field current.
        return !TextUtils.isEmpty(userInfo.mobile);
    }

    /**
     * Requests an SMS code for binding. On success the server message is passed on; on failure the
     * message is "code,msg", for example 1001 and "busy" give "1001,busy".
     */
    public void apiMobileBindCode(String mobile) {
        AFApiCore.coreRequest(NetURLAction.BIND_MOBILE_SMS_GET,
                ParamsX.on().put(NetParameterKeys.MOBILE, mobile).map(), new UserPlainTextResult() {
            @Override
            public void onError(int code, String msg, String data) {
                // super.onError runs before the listener is told, so UserPlainTextResult's own
                // error handling happens first.
                super.onError(code, msg, data);
                ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_BIND_CODE,
                        false, code + "," + msg);
            }

            @Override
            protected void onResult(String msg, String data) {
                ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_BIND_CODE,
                        true, msg);
            }
        });
    }

    /**
     * mobile is final so the success handler can store it on the login user, letting isMobileBind
     * and phoneBind see the binding without a reload.
     */
    public void apiMobileBind(final String mobile, String code) {
        AFApiCore.coreRequest(NetURLAction.BIND_MOBILE,
                ParamsX.on().put(NetParameterKeys.MOBILE, mobile).put(NetParameterKeys.CODE, code).map(),
                new UserPlainTextResult() {
                    @Override
                    public void onError(int code, String msg, String data) {
                        super.onError(code, msg, data);
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_BIND,
                                false, code + "," + msg);
                    }

                    @Override
                    protected void onResult(String msg, String data) {
                        UserManager.getInstance().getLoginUser().mobile = mobile;

                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_BIND,
                                true, msg);
                    }
                });
    }

    /**
     * Requests an SMS code for unbinding, and reports results in the same two formats as
     * apiMobileBindCode.
     */
    public void apiMobileUnbindCode(String mobile) {
        AFApiCore.coreRequest(NetURLAction.UNBIND_MOBILE_SMS_GET,
                ParamsX.on().put(NetParameterKeys.MOBILE, mobile).map(), new UserPlainTextResult() {
                    @Override
                    public void onError(int code, String msg, String data) {
                        super.onError(code, msg, data);
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND_CODE,
                                false, code + "," + msg);
                    }

                    @Override
                    protected void onResult(String msg, String data) {
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND_CODE,
                                true, msg);
                    }
                });
    }

    public void apiMobileUnbind(String mobile, String code) {
        AFApiCore.coreRequest(NetURLAction.UNBIND_MOBILE,
                ParamsX.on().put(NetParameterKeys.MOBILE, mobile).put(NetParameterKeys.CODE, code).map(),
                new UserPlainTextResult() {
                    @Override
                    public void onError(int code, String msg, String data) {
                        super.onError(code, msg, data);
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND,
                                false, code + "," + msg);
                    }

                    @Override
                    protected void onResult(String msg, String data) {
                        // Setting "" instead of null still makes isMobileBind false, because
                        // TextUtils.isEmpty covers both.
                        UserManager.getInstance().getLoginUser().mobile = "";

                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND,
                                true, msg);
                    }
                });
    }

    public void apiRealNameAuth(final String name, final String cardNo) {
        // The ID number goes under the literal key "card_no", while the name uses
        // NetParameterKeys.NAME.
        AFApiCore.coreRequest(NetURLAction.REAL_NAME_AUTH,
                ParamsX.on().put(NetParameterKeys.NAME, name).put("card_no", cardNo).map(),
                new UserPlainTextResult() {
                    @Override
                    public void onError(int code, String msg, String data) {
                        super.onError(code, msg, data);
                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_REAL_NAME_AUTH,
                                false, code + "," + msg);
                    }

                    @Override
                    protected void onResult(String msg, String data) {
                        // Marks the local user verified and keeps the submitted name and card
                        // number, so realName and isRealName succeed without a new login.
                        UserInfo userInfo = UserManager.getInstance().getLoginUser();
                        userInfo.is_real = true;
                        userInfo.real_name = name;
                        userInfo.card_no = cardNo;

                        ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_API_REAL_NAME_AUTH,
                                true, msg);
                    }
                });
    }
    public void openPage(Activity activity, String schemeUrl) {
        ZenvoNoGame.getInstance().openPage(activity, schemeUrl);
    }

    public void getServiceInfo(Activity activity) {
        // On success the raw response body is passed to the listener unparsed. On error only msg
        // is passed, without the code prefix the api* methods use.
        AFApiCore.coreRequest(NetURLAction.API_APP_CONFIG_SERVICE_INFO,
                ParamsX.on().map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String data) {
                ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_SERVICE_INFO,
                        true, data);
            }

            @Override
            public void onError(int code, String msg) {
                ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_SERVICE_INFO,
                        false, msg);
            }
        });
    }

    /**
     * show and hide act on the shared FloatBall; enableFloatBall sets a separate flag through
     * setShowEnabled.
     */
    public void showFloatBall(boolean isShow) {
        if (isShow) {
            FloatBall.getFloatBall().show();
        } else {
            FloatBall.getFloatBall().hide();
        }
    }

    public void enableFloatBall(boolean isEnable) {
        FloatBall.getFloatBall().setShowEnabled(isEnable);
    }

    public boolean isShowingFloatBall() {
        return FloatBall.getFloatBall().isShowing();
    }

    /**
     * All six arguments are passed to CSJProxy unchanged.
     */
    public void loadRewardVideoAd(Activity activity, int adIndex, String token, String rw_uuid, String rw_type, String userId) {
        CSJProxy.loadRewardVideoAd(activity, adIndex, token, rw_uuid, rw_type, userId);
    }

    public void showRewardVideoAd(Activity activity) {
        CSJProxy.showRewardVideoAd(activity);
    }

    public String getPrivacyUrl() {
        ZenvoNoParameter parameter = ZenvoNoGame.getInstance().getParameter();
        // Joins the two URLs with ";" with the protocol URL first, so "a" and "b" give "a;b".
        // ZenvoNoGame must already have its parameters set.
        return parameter.getProtocolUrl() + ";" + parameter.getPrivacyUrl();
    }
}
