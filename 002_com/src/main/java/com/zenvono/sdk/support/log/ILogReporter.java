/*
 * Log backend contract where init and addLog report success as a boolean.
 */
package com.zenvono.sdk.support.log;

import android.app.Application;

import java.util.HashMap;

public interface ILogReporter {
    boolean init(Application application);

    boolean addLog(String eventName, HashMap<String, String> params);
}
