/*
 * Logging entry point: init once with the Application, then addLog events without a result.
 */
package com.zenvono.sdk.support.log;

import android.app.Application;

import java.util.HashMap;

public interface ILogFacade {
    void init(Application application);

    void addLog(String eventName, HashMap<String, String> params);
}
