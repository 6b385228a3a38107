/*
 * Runs one sync pass over a params map for a DeviceIdProvider. Holding DeviceIdProvider.lock lets
 * concurrent sync threads run only one at a time. Any exception ends the pass silently.
 */
package com.geetest.onelogin.jiyan.vm;

import java.util.HashMap;

/**
 * 同步配置的线程定义
 */
final class ConfigSyncThread extends Thread {

    final DeviceIdProvider provider;

    final HashMap params;

    ConfigSyncThread(DeviceIdProvider provider, HashMap params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public final void run() {
        boolean appliedParams = false;

        // 有可能同时启动多个同步线程, 这里加同步避免
        synchronized (DeviceIdProvider.lock) {
            try {
                // Short-circuit evaluation: isDue is checked only when access$8100 returns false.
                // The result stays on the provider.
                provider.synced = DeviceIdProvider.access$8100(provider, params) || provider.isDue();
                if (provider.synced) {
                    DeviceIdProvider.access$8500(provider, params);
                    appliedParams = true;
                }

                // This runs whether or not synced is set, and either path marks the params as
                // applied.
                if (provider.applyParams(params)) {
                    appliedParams = true;
                }

                if (provider.synced) {
                    // The "duid" entry is cast to String, and it is null if absent.
                    DeviceIdProvider.access$6000(provider, params, (String) params.get("duid"));
                }
                if (appliedParams) {
                    // This final step runs only if an earlier step applied params.
                    DeviceIdProvider.access$9800(provider, params);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
