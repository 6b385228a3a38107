/*
 * Connects the SDK to an optional fusion module found at run time by reflection. init loads the
 * Dispatcher class through the context's class loader and reads its static instance. It casts that
 * instance to ZYLifecycle for lifecycle forwarding and stores a dynamic IBridge proxy in its
 * bridge field. Through that proxy the module can call back for common parameters, login state,
 * app identifiers and URLs. SDK actions such as login, pay and setRoleData are forwarded by method
 * name to the instance, and isFusionSupported records whether that setup finished.
 */
package com.zenvono.sdk.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.Reflect;
import com.ixrorix.sdk.model.OrderInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class FusionProxy {

    public static final String TAG = "FusionProxy";

    /**
     * The Dispatcher instance read by initDispatcher; it stays null when loading fails, and
     * callProxyMethod then returns null without calling anything.
     */
    private static Object proxy;
    private static OrderInfo fusionOrderInfo; //支付订单信息

    public static OrderInfo getFusionOrderInfo() {
        return fusionOrderInfo;
    }

    public static void setFusionOrderInfo(OrderInfo fusionOrderInfo) {
        FusionProxy.fusionOrderInfo = fusionOrderInfo;
    }

    /**
     * The same object as proxy, cast in init and set nowhere else, so calling only
     * childProcessCall leaves lifecycle forwarding off.
     */
    private static ZYLifecycle callbacks;

    private static ClassLoader classLoader;
    /**
     * True only when init reaches its last step without an exception.
     */
    private static boolean isFusionSupported;

    public static boolean isFusionSupported(){
        return isFusionSupported;
    }

    /**
     * Loads the dispatcher but does not install the bridge or set the support flag, then forwards
     * the Application to the module's childProcessCall.
     */
    public static void childProcessCall(Application application) {
        initDispatcher(application);
        callProxyMethod("childProcessCall", new Class[]{Application.class}, new Object[]{application});
    }

    /**
     * Failures are printed and swallowed, so proxy keeps its previous value, null on first use;
     * init then fails at proxy.getClass() and records no support.
     */
    private static void initDispatcher(Context context) {
        try {
            classLoader = context.getClassLoader();
            Class<?> dispatcherClazz = classLoader.loadClass("com.zenvono.fusion.Dispatcher");
            // instance is read as a static field, hence the null receiver in get.
            Field proxyField = dispatcherClazz.getDeclaredField("instance");
            proxyField.setAccessible(true);
             proxy = proxyField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  init(final  Context context) {
        try {
            initDispatcher(context);

            // If the instance does not implement ZYLifecycle, the ClassCastException lands in the
            // catch below and support stays false.
            callbacks = (ZYLifecycle) proxy;

            Class<?> bridgeClazz = classLoader.loadClass("com.zenvono.fusion.IBridge");
            // The handler dispatches on method name only, ignoring parameter types, and returns
            // null for any name not listed.
            Object bridge = Proxy.newProxyInstance(classLoader, new Class[]{bridgeClazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.info(TAG, "bridge method name call:" + method.getName());
                    switch (method.getName()) {
                        case "getApiCommonParams":
                            return AFApiCore.collectCommonParams();
                        case "setUserInfoJson":
                            // Parses the JSON string into UserInfo and makes it the login user, so
                            // its token is sent as _token in later common parameters.
                            UserInfo info = JsonUtils.fromJson((String) args[0], UserInfo.class);
                            UserManager.getInstance().setLoginUser(info);
                            return null;
                        case "userOffline":
                            UserManager.getInstance().setLoginUser(null);
                            return null;
                        case "getApplicationContext":
                            return ZenvoNoGame.getInstance().getApplicationContext();
                        case "getAppId":
                            return ZenvoNoGame.getInstance().getParameter().getAppId();
                        case "getAppKey":
                            return ZenvoNoGame.getInstance().getParameter().getAppKey();
                        case "getUrl":
                            // Always built on the core base: args[0] "a/b" gives CORE_URL followed
                            // by a/b.
                            return AFApiCore.CORE_URL + args[0];
                        case "putExtData":
                            // Merges into the shared extra data that every later request sends as
                            // _extdata.
                            AFApiCore.putExtData((HashMap<String, Object>) args[0]);
                            return null;
                        default:
                            return null;
                    }
                }
            });

            // getDeclaredField searches only the instance's own class, not its superclasses.
            Field bridgeField = proxy.getClass().getDeclaredField("bridge");
            bridgeField.setAccessible(true);
            bridgeField.set(proxy, bridge);
            isFusionSupported = true;
        } catch (Exception e) {
            isFusionSupported = false;
            //not sup
        }
    }

    public static void sdkInit(Activity activity, ZYCallback callback) {
        callProxyMethod("init", new Class[]{Activity.class, ZYCallback.class}, new Object[]{activity, callback});
    }

    public static void login(Activity activity) {
        callProxyMethod("login", new Class[]{Activity.class}, new Object[]{activity});
    }

    public static void logout(Activity activity) {
        callProxyMethod("logout", new Class[]{Activity.class}, new Object[]{activity});
    }

    public static void pay(Activity activity, OrderInfo orderInfo) {
        // Stored before forwarding, so getFusionOrderInfo returns this order even when no
        // dispatcher is loaded.
        setFusionOrderInfo(orderInfo);
        callProxyMethod("pay", new Class[]{Activity.class, OrderInfo.class}, new Object[]{activity, orderInfo});
    }

    public static void setRoleData(Activity activity, RoleType roleType, String roleId, String roleName, int roleLevel, String zoneId, String zoneName) {
        callProxyMethod("setRoleData", new Class[]{Activity.class, RoleType.class, String.class,  String.class, int.class, String.class,String.class}, new Object[]{activity, roleType, roleId, roleName, roleLevel, zoneId, zoneName});
    }

    public static void changeAccount(Activity activity) {
        callProxyMethod("changeAccount", new Class[]{Activity.class}, new Object[]{activity});
    }

    public static boolean isChargePoint() {
        // Short-circuits: the result is false when setup failed or the dispatcher class itself
        // declares no no-argument isChargePoint; only otherwise is the call made and cast to
        // boolean.
        return isFusionSupported() && existsProxyMethod("isChargePoint") && (boolean) callProxyMethod("isChargePoint", new Class[0], new Object[0]);
    }

    public static void onResume(Activity activity) {
        // Events reach the module only after init has set callbacks and the SDK reports
        // initialization done; events before that are dropped.
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onResume(activity);
        }
    }

    public static void onStart(Activity activity) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onRestart(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onDestroy(activity);
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onSaveInstanceState(activity, outState);
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other lifecycle methods this one does not check isInitOk, so permission
        // results reach the module during initialization as well.
        if (callbacks != null) {
            callbacks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onConfigurationChanged(activity, newConfig);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (callbacks != null && ZenvoNoGame.getInstance().isInitOk()) {
            callbacks.onNewIntent(activity, intent);
        }
    }

    private static Object callProxyMethod(String method, Class[] types, Object[] values) {
        // The types array is passed to Reflect.invokeMethod along with the values, and its entries
        // must line up with the values one to one.
        return proxy == null ? null : Reflect.invokeMethod(proxy, method, types, values);
    }

    private static boolean existsProxyMethod(String mtName) {
        boolean exists = false;
        if (proxy != null) {
            try {
                Class<?> clazz = proxy.getClass();
                // With no parameter types, getDeclaredMethod matches only a no-argument method
                // declared on the class itself; a NoSuchMethodException leaves exists false.
                exists = clazz.getDeclaredMethod(mtName) != null;
            } catch (Exception e) {
            }
        }
        return exists;
    }

}
