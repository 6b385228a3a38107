/*
 * Routes SLS log writes to one of two targets reached by reflection, chosen by the static mode. In
 * STANDALONE the target is an embedded class resolved through this class's own loader, and
 * configure must initialise it. In PLUGIN the target is resolved through a host class loader,
 * which is either bound explicitly or found from the current Application. All state is static and
 * shared process-wide, and resolved Method objects are cached on first success so later writes
 * skip the lookup. A missing class switches the matching channel off for good, while other write
 * failures are only logged and retried on the next call.
 */
package com.zenvono.libx.sls;

import android.app.Application;

import com.ixrorix.sdk.libx.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SLS 上报网关。
 * <p>
 * 按 {@link Mode} 路由写入：
 * <ul>
 *   <li><b>STANDALONE（内嵌）</b>：通过反射调用内嵌的 {@code StatSlsLog}。</li>
 *   <li><b>PLUGIN（插件）</b>：通过宿主 ClassLoader 反射调用 {@code SdkLog}。</li>
 * </ul>
 * 对应类不可用时关闭该通道，后续写入直接跳过。
 */
public final class EmbeddedSlsGateway {

    private static final String TAG = "EmbeddedSlsGateway";
    private static final String STANDALONE_SLS_CLASS = "com.zenvono.stat.util.StatSlsLog";
    private static final String SDK_LOG_CLASS = "com.zenvono.sdk.support.log.SdkLog";

    /**
     * Defaults to PLUGIN, so addLog calls made before configure go to the host-loader path.
     */
    private static volatile Mode mode = Mode.PLUGIN;
    private static volatile ClassLoader hostClassLoader;
    /**
     * Nothing here clears these flags, so a disabled channel stays off for the life of the process
     * even if configure is called again.
     */
    private static volatile boolean pluginPathDisabled;
    private static volatile boolean standalonePathDisabled;
    /**
     * Keeps the "loader not ready" message to one log line however many writes are skipped.
     */
    private static volatile boolean loggedHostClassLoaderNotReady;
    /**
     * Filled lazily by the init and write paths and reused after that; a null value means the
     * lookup has not succeeded yet.
     */
    private static Method standaloneInitMethod;
    private static Method standaloneAddLogMethod;
    private static Method pluginAddLogMethod;

    private EmbeddedSlsGateway() {}

    /**
     * 缓存宿主 ClassLoader，用于解析 {@code SdkLog}；传入 null 时忽略。
     */
    public static void bindHostClassLoader(ClassLoader classLoader) {
        if (classLoader != null) {
            hostClassLoader = classLoader;
        }
    }

    /**
     * 配置 SLS 网关。
     *
     * @param mode        当前部署模式
     * @param application 用于初始化内嵌 SLS 客户端的 Application（可为 null）
     * @param params      内嵌 SLS 客户端初始化参数
     */
    public static void configure(Mode mode, Application application, HashMap<String, Object> params,
                                 ClassLoader classLoader) {
        // A null mode falls back to PLUGIN rather than keeping the previous mode.
        EmbeddedSlsGateway.mode = mode != null ? mode : Mode.PLUGIN;
        // A null loader leaves any earlier binding in place, so configure cannot unbind a loader.
        if (classLoader != null) {
            hostClassLoader = classLoader;
        }
        // Only STANDALONE does eager setup here; PLUGIN resolves its method lazily on the first
        // addLog.
        if (EmbeddedSlsGateway.mode == Mode.STANDALONE) {
            ensureStandaloneClient(application, params);
        }
    }

    /**
     * 写入一条 SLS 日志。STANDALONE 走内嵌 {@code StatSlsLog}，PLUGIN 走插件 {@code SdkLog}。
     */
    public static void addLog(String function, HashMap<String, String> data) {
        // Reads the volatile mode once per call, so a write racing with configure goes to
        // whichever mode was visible at that moment.
        if (mode == Mode.STANDALONE) {
            writeStandalone(function, data);
        } else {
            writePlugin(function, data);
        }
    }

    private static ClassLoader resolveHostClassLoader() {
        ClassLoader bound = hostClassLoader;
        if (bound != null) {
            return bound;
        }
        try {
            // Falls back to the current Application, found through the framework's ActivityThread
            // by reflection. Any failure there is swallowed and yields null, and a loader found
            // this way is cached as if it had been bound.
            Object current = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (current instanceof Application) {
                ClassLoader cl = ((Application) current).getClassLoader();
                if (cl != null) {
                    hostClassLoader = cl;
                    return cl;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static void ensureStandaloneClient(Application application, HashMap<String, Object> params) {
        if (standalonePathDisabled) {
            return;
        }
        // Returns without disabling the channel, so a later configure with a non-null Application
        // can still initialise it.
        if (application == null) {
            Logger.track(TAG, "STANDALONE模式SLS初始化跳过：Application为空");
            return;
        }
        try {
            // Resolved with this class's own loader, unlike the plugin path, which uses the host
            // loader.
            Class<?> clazz = Class.forName(STANDALONE_SLS_CLASS);
            if (standaloneInitMethod == null) {
                standaloneInitMethod = clazz.getMethod("init", Application.class, HashMap.class);
            }
            if (standaloneAddLogMethod == null) {
                standaloneAddLogMethod = clazz.getMethod("addLog", String.class, HashMap.class);
            }
            // Static invoke with the caller's params. init runs again on every STANDALONE
            // configure, while the two method lookups are cached.
            standaloneInitMethod.invoke(null, application, params);
            Logger.track(TAG, "SLS上报通道已就绪：STANDALONE内嵌StatSlsLog");
        } catch (ClassNotFoundException e) {
            standalonePathDisabled = true;
            Logger.track(TAG, "STANDALONE模式但未找到StatSlsLog，SLS不可用");
        } catch (Throwable t) {
            standalonePathDisabled = true;
            String info = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
            Logger.track(TAG, "STANDALONE内嵌SLS初始化异常: " + info);
        }
    }

    /**
     * 通过宿主 ClassLoader 解析 SdkLog 的 addLog 方法；ClassLoader 尚不可用时返回 false。
     */
    private static boolean ensurePluginAddLogMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (pluginAddLogMethod != null) {
            return true;
        }
        ClassLoader cl = resolveHostClassLoader();
        // Returning false instead of throwing makes the caller drop this one entry quietly. The
        // next write retries resolution, so binding a loader later brings the channel up.
        if (cl == null) {
            if (!loggedHostClassLoaderNotReady) {
                loggedHostClassLoaderNotReady = true;
                Logger.info(TAG, "宿主ClassLoader尚未绑定，本条SLS暂跳过（configure后可重试）");
            }
            return false;
        }
        // A NoSuchMethodException from getMethod reaches writePlugin's generic catch, which logs
        // it without disabling, so the lookup is retried on each write.
        Class<?> clazz = cl.loadClass(SDK_LOG_CLASS);
        pluginAddLogMethod = clazz.getMethod("addLog", String.class, HashMap.class);
        Logger.track(TAG, "SLS上报通道已就绪：已通过宿主ClassLoader加载SdkLog");
        return true;
    }

    private static void writeStandalone(String function, HashMap<String, String> data) {
        if (standalonePathDisabled) {
            return;
        }
        try {
            Method method = standaloneAddLogMethod;
            // Resolves addLog itself when init never cached it, for example when configure skipped
            // init because Application was null; the write then goes ahead without init having
            // run.
            if (method == null) {
                Class<?> clazz = Class.forName(STANDALONE_SLS_CLASS);
                method = clazz.getMethod("addLog", String.class, HashMap.class);
                standaloneAddLogMethod = method;
            }
            method.invoke(null, function, data);
        } catch (ClassNotFoundException e) {
            standalonePathDisabled = true;
            Logger.track(TAG, "STANDALONE模式但未找到StatSlsLog，SLS不可用");
        } catch (Throwable t) {
            String info = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
            Logger.track(TAG, "STANDALONE内嵌SLS上报异常: " + info);
        }
    }

    private static void writePlugin(String function, HashMap<String, String> data) {
        if (pluginPathDisabled) {
            return;
        }
        try {
            if (ensurePluginAddLogMethod()) {
                pluginAddLogMethod.invoke(null, function, data);
            }
        } catch (ClassNotFoundException e) {
            pluginPathDisabled = true;
            // Taking the text after the last dot turns the fully qualified constant into its
            // simple name, so the message names SdkLog.
            Logger.track(TAG, "PLUGIN模式SLS不可用：未找到"
                    + SDK_LOG_CLASS.substring(SDK_LOG_CLASS.lastIndexOf('.') + 1)
                    + "，请确认主SDK与slslog插件已加载");
        } catch (Throwable t) {
            String info = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
            Logger.track(TAG, "PLUGIN模式SLS上报异常: " + info);
        }
    }

    /**
     * SDK 部署模式枚举。
     */
    public enum Mode {
        /** 插件模式：通过宿主 ClassLoader 调用 SdkLog */
        PLUGIN,
        /** 内嵌模式：调用内嵌的 StatSlsLog */
        STANDALONE
    }
}
