/*
 * Keeps the latest Activity weakly so it can be collected; getActivity returns null before any
 * update or after collection.
 */
package com.zenvono.sdk.runtime;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityProvider {
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    public synchronized void update(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public synchronized Activity getActivity() {
        return activityRef.get();
    }
}
