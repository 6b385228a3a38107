/*
 * Connects the host app to a separately loaded ad plugin through reflection. init gets the
 * plugin's class loader from PluginManager and reads the static singleton of its core class into
 * the shared proxy field. It then installs a dynamic IBridge whose calls are forwarded to the
 * given ZYCallback. Next it reads the app id, app name and a comma-separated reward video ad code
 * list from manifest meta-data, and finally calls the plugin's initSDK. The show and load methods
 * call plugin methods by name on that same singleton, so they only reach the plugin after init has
 * stored it. The load method also picks its ad code by index from the list that init parsed.
 */
package com.zenvono.sdk.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.lib.utils.ApkUtils;
import com.ixrorix.core.PluginManager;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CSJProxy {
    private static final String TAG = "CSJProxy";
    /**
     * Plugin singleton set during init; while it is null, callProxyMethod does nothing and returns
     * null.
     */
    private static Object proxy;
    private static final String CSJ_APP_ID= "CSJ_APPID";
    private static final String CSJ_APP_NAME= "CSJ_APPNAME";
    private static final String CSJ_REWARD_VIDEO_AD_CODE_LIST="CSJ_REWARD_VIDEOAD_CODE_LIST";
    /**
     * Stays null before init and when init returns early for a missing app id, so
     * loadRewardVideoAd refuses to run in both cases.
     */
    private static String[] rewardVideoAdCodeList;

    public static void init(Context context, ZYCallback zyCallback) {

        Log.i(TAG, "穿山甲SDK初始化调用");

        try {
            PluginManager pluginManager = PluginManager.getInstance(context);
            // If this or any later reflective step throws, the catch at the end of init logs and
            // stops, and initSDK is never called.
            ClassLoader classLoader = pluginManager.getLoadedPlugin("com.ixrorix.csj").getClassLoader();
            Class<?> instanceClazz = classLoader.loadClass("com.ixrorix.csj.CSJCore");
            Field instance = instanceClazz.getDeclaredField("instance");
            instance.setAccessible(true);
            proxy = instance.get(null);
            // The proxy is created in the plugin's class loader so that it implements the plugin's
            // own IBridge type and can be stored in the singleton's bridge field.
            Object bridge = Proxy.newProxyInstance(classLoader, new Class[]{classLoader.loadClass("com.ixrorix.csj.IBridge")}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    
                    Logger.info(TAG, "bridge method name call:" + method.getName());
                    // Dispatch is by method name only; args[0] is cast to a Boolean flag and
                    // args[1] to a String. Any other method returns null.
                    switch (method.getName()) {
                        case "setRewardVideoAdLoaded":
                            zyCallback.onResult(ZYCallback.TYPE_REWARD_VIDEO_AD_LOADED, (Boolean) args[0], (String) args[1]);
                            break;
                        // This case has no break, so it falls into default, which only breaks.
                        case "onRewardArrived":
                            zyCallback.onResult(ZYCallback.TYPE_REWARD_VIDEO_AD_ARRIVED, (Boolean) args[0], (String) args[1]);
                        default:
                            break;
                    }
                    return null;
                }
            });
            // getDeclaredField means the field must be declared on the singleton's runtime class
            // itself. It is set before initSDK, so the plugin already holds the bridge when it
            // starts.
            Field outerBridge = proxy.getClass().getDeclaredField("bridge");
            outerBridge.setAccessible(true);
            outerBridge.set(proxy, bridge);

            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String appid = nullAndMetaDataExists(metaData, CSJ_APP_ID, "");
            // An empty app id ends init before the ad list is parsed and before initSDK is called.
            if (TextUtils.isEmpty(appid)) {
                Log.i(TAG, "穿山甲Appid未配置");
                return;
            }
            Log.i(TAG, "穿山甲Appid:" + appid);
            String appName = nullAndMetaDataExists(metaData, CSJ_APP_NAME, "");
            // Falls back to the application's name when no name is configured.
            if (TextUtils.isEmpty(appName)) {
                appName = ApkUtils.getApplicationName(context);
            }
            Log.i(TAG, "穿山甲AppName:" + appName);

            // 加载广告ID列表
            String rewardVideoAdCodeListStr = nullAndMetaDataExists(metaData,CSJ_REWARD_VIDEO_AD_CODE_LIST,"");
            // For example, "a, b" becomes ["a","b"], so index 0 maps to "a" and index 1 to "b".
            if (!TextUtils.isEmpty(rewardVideoAdCodeListStr)) {
                rewardVideoAdCodeList = parseAdCodeList(rewardVideoAdCodeListStr);
                Log.i(TAG, "穿山甲广告ID列表解析成功，共" + rewardVideoAdCodeList.length + "个广告位");
            } else {
                Log.w(TAG, "穿山甲广告ID列表未配置或为空");
                rewardVideoAdCodeList = new String[0];
            }

            Log.i(TAG, "触发穿山甲插件 CSJ_APP_ID:" + appid + "--CSJ_APP_NAME:" + appName);
            
            callProxyMethod("initSDK", new Class[]{Context.class, String.class, String.class}, new Object[]{context, appid, appName});
        } catch (Exception e) {
            Log.i(TAG, "未找到穿山甲SDK插件");
        }

    }

    /**
     * Calls the method by name and exact parameter types through Reflect and returns the plugin's
     * result, or null when no singleton was stored.
     */
    private static Object callProxyMethod(String methodName, Class[] parameterType, Object[] parameterValue) {
        if (proxy == null) {
            return null;
        }
        return Reflect.invokeMethod(proxy, methodName, parameterType, parameterValue);
    }

    public static void showRewardVideoAd(Activity activity) {
        Log.i(TAG, "触发穿山甲插件，开始展示广告");
        callProxyMethod("showRewardVideoAd", new Class[]{Activity.class}, new Object[]{activity});
    }

    /**
     * index selects an entry of the parsed ad code list; ext1 to ext4 are passed through to the
     * plugin unchanged.
     */
    public static void loadRewardVideoAd(
            Activity activity,
            int index,
            String ext1,
            String ext2,
            String ext3,
            String ext4
    ) {
        Log.i(TAG, "触发穿山甲插件，开始加载广告，请求的广告位索引：" + index);

        try {
            // 验证索引范围
            if (rewardVideoAdCodeList == null || rewardVideoAdCodeList.length == 0) {
                Log.e(TAG, "广告ID列表未初始化或为空，无法加载广告");
                return;
            }

            // With 3 codes the valid indexes are 0 to 2; index 3 is logged and dropped.
            if (index < 0 || index >= rewardVideoAdCodeList.length) {
                Log.e(TAG, "广告位索引超出范围，请求索引：" + index + "，可用范围：0-" + (rewardVideoAdCodeList.length - 1));
                return;
            }

            // 获取对应的广告ID
            String adCode = rewardVideoAdCodeList[index];
            Log.i(TAG, "使用广告ID：" + adCode + "（索引：" + index + "）");

            // The plugin receives the resolved ad code, not the index.
            callProxyMethod("loadRewardVideoAd",new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class}, new Object[]{activity, adCode, ext1, ext2, ext3, ext4});

        } catch (NumberFormatException e) {
            Log.e(TAG, "广告位索引格式错误，numbString：" + index + "，错误：" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "加载广告时发生异常：" + e.getMessage());
        }
    }


    /**
     * 解析广告ID列表字符串
     * 格式：ID1,ID2,ID3
     * @param adCodeListStr 广告ID列表字符串
     * @return 解析后的广告ID数组
     */
    private static String[] parseAdCodeList(String adCodeListStr) {
        if (TextUtils.isEmpty(adCodeListStr)) {
            Log.w(TAG, "广告ID列表字符串为空");
            return new String[0];
        }

        try {
            // String.split drops trailing empty pieces but keeps inner ones, so "a,,b," gives
            // ["a","","b"]. Empty entries stay in place so that indexes match positions in the
            // configured string.
            String[] adCodes = adCodeListStr.split(",");

            // 清理每个ID（去除空格等）
            for (int i = 0; i < adCodes.length; i++) {
                adCodes[i] = adCodes[i].trim();

                // 验证ID不为空
                if (TextUtils.isEmpty(adCodes[i])) {
                    Log.w(TAG, "发现空的广告ID，索引：" + i);
                } else {
                    Log.d(TAG, "解析到广告ID[" + i + "]：" + adCodes[i]);
                }
            }

            Log.i(TAG, "广告ID列表解析完成，共" + adCodes.length + "个广告位");
            return adCodes;

        } catch (Exception e) {
            Log.e(TAG, "解析广告ID列表时发生异常：" + e.getMessage());
            return new String[0];
        }
    }


    /**
     * Returns val when it is non-empty. Otherwise it returns the meta-data value as text, or ""
     * when the key is absent or maps to null. Non-string values go through toString, so a numeric
     * 5001 becomes "5001".
     */
    private static String nullAndMetaDataExists(Bundle metaData, String key, String val) {
        if (!TextUtils.isEmpty(val)) {
            return val;
        }
        if (!metaData.containsKey(key)) {
            return "";
        }
        Object value = metaData.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }
}
