/*
 * Forwards login, registration, payment, event and lifecycle reports to a statistics object inside
 * a separately loaded plugin, reaching it only through reflection. init loads the plugin's classes
 * and builds a dynamic bridge that answers the plugin's queries with SDK values. It then stores
 * the plugin's singleton in a static field and calls its init. Every other call does nothing until
 * that field is set. Calls that take a transaction id are gated by isDisableReport, but the
 * lifecycle calls are not.
 */
package com.zenvono.sdk.proxy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.ZenvoNoParameter;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.Reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class StatisticsProxy {
    private static final String TAG = "StatisticsProxy";

    private static Object proxy;
    private static ZenvoNoParameter parameter;

    private StatisticsProxy() {
    }

    static {
        // Captured once, when the class is loaded. ZenvoNoGame must already hold its parameter by
        // the first use of this class.
        parameter = ZenvoNoGame.getInstance().getParameter();
    }

    /**
     * Suppresses a report only when the id is null or empty and the media-report flag is on. For
     * example, an empty id with the flag true returns true, while any non-empty id is always
     * reported.
     */
    private static boolean isDisableReport(String transactionId){
        return TextUtils.isEmpty(transactionId) && parameter.isWsMediaReport();
    }

    public static void init(final Application context, final HashMap<String, String> params
            , final String transactionId) {
        if(isDisableReport(transactionId)){
            return;
        }
        try {
            PluginManager manager = PluginManager.getInstance(context);
            String key = "com.zenvono.stat";
            // Classes come from the plugin's own loader, so the proxy implements the same IBridge
            // type that the plugin's init signature expects.
            ClassLoader classLoader = manager.getLoadedPlugin(key).getClassLoader();
            Class bridgeClz = classLoader.loadClass("com.zenvono.stat.net.IBridge");
            // The handler matches on the method name and reads each value from the SDK singletons
            // at call time rather than capturing it now. Any unlisted name returns null.
            Object bridge = Proxy.newProxyInstance(classLoader, new Class[]{bridgeClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.info(TAG, "bridge method name call:" + method.getName());
                    switch (method.getName()) {
                        case "getUrl":
                            return AFApiCore.OPS_URL;
                        case "getAppKey":
                            return ZenvoNoGame.getInstance().getParameter().getAppKey();
                        case "getApiCommonParams":
                            return AFApiCore.collectCommonParams();
                        case "getAppId":
                            return ZenvoNoGame.getInstance().getParameter().getAppId();
                        case "getApplicationContext":
                            return ZenvoNoGame.getInstance().getApplicationContext();
                        case "getInitUk":
                            return ZenvoNoGame.getInstance().getInitData().init_uk;
                        case "getLoginUk":
                            return UserManager.getInstance().getLoginUser().login_uk;
                    }
                    return null;
                }
            });

            // Reads the static INSTANCE field of the plugin's Statistics class. It is assigned
            // before init runs so that callProxyMethod can reach it.
            proxy = Reflect.getStaticFieldValue(classLoader.loadClass("com.zenvono.stat.Statistics"), "INSTANCE");
            callProxyMethod("init", new Class[]{Application.class, HashMap.class, bridgeClz, String.class}, new Object[]{context, params, bridge, transactionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param uid       用户id
     */
    public static void login(final String loginType, final String uid, final String transactionId) {
        if(isDisableReport(transactionId)){
            return;
        }
        callProxyMethod("login", new Class[]{String.class, String.class,String.class}, new Object[]{loginType, uid, transactionId});
    }

    /**
     * 注册
     */
    public static void register(final String loginType, final String uid, final String transactionId) {
        if(isDisableReport(transactionId)){
            return;
        }
        callProxyMethod("register", new Class[]{String.class, String.class,String.class}, new Object[]{loginType, uid, transactionId});
    }

    /**
     * 支付
     */
    public static void payment(final String pid, final double amount, final String cpid, final String transactionId) {
        if(isDisableReport(transactionId)){
            return;
        }
        // The amount is declared as primitive double so the reflective lookup matches a
        // payment(String, double, String, String) method. The boxed value in the array is unboxed
        // when the method is invoked.
        callProxyMethod("payment", new Class[]{String.class, double.class, String.class,String.class}, new Object[]{pid, amount, cpid, transactionId});
    }

    /**
     * 事件统计
     */
    public static void onEvent(final String eventID, final Map<String, String> attributes, final String transactionId) {
        if(isDisableReport(transactionId)){
            return;
        }
        callProxyMethod("onEvent", new Class[]{String.class, Map.class, String.class}, new Object[]{eventID, attributes, transactionId});
    }

    public static void onResume(Context context) {
        callProxyMethod("onResume", new Class[]{Context.class}, new Object[]{context});
    }

    public static void onPause(Context context) {
        callProxyMethod("onPause", new Class[]{Context.class}, new Object[]{context});
    }


    public static void onDestroy(Context context) {
        callProxyMethod("onDestroy", new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * Returns null without calling anything while proxy is unset. Otherwise the invoked method's
     * result is passed through, though no caller here uses it.
     */
    private static Object callProxyMethod(String methodName, Class[] parameterTypes, Object[] parameterValues) {
        return proxy == null ? null : Reflect.invokeMethod(proxy, methodName, parameterTypes, parameterValues);
    }
}
