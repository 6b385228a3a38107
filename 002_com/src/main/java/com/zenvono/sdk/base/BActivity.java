/*
 * Gives each subclassed activity a shared lifecycle: creation turns off the transition animation,
 * inflates the subclass's layout when its ID is positive, records the activity in a static list,
 * runs the subclass's no-argument onCreate hook, then logs a page-start event. Destruction
 * unregisters it and logs the matching page close, and finishAll finishes every recorded activity.
 */
package com.zenvono.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvono.sdk.support.event.EventCollector;

import java.util.ArrayList;

public abstract class BActivity extends Activity {

    /**
     * Static, so shared by all subclasses; an entry stays here until onDestroy or finishAll
     * removes it.
     */
    private static ArrayList<BActivity> sActivities = new ArrayList<>();

    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        pushCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        sActivities.add(this);
        // A zero or negative ID skips inflation and leaves contentView null.
        if (getLayoutResID() > 0) {
            contentView = getLayoutInflater().inflate(getLayoutResID(), null);
            setContentView(contentView);
        }
        onCreate();
        // Start and close events pair only if getPageDesc returns the same non-empty text in both
        // places.
        if (!TextUtils.isEmpty(getPageDesc())) {
            EventCollector.sdkPageStart(getPageDesc());
        }
    }

    protected void pushCreate(Bundle savedInstanceState) {
        System.out.println(savedInstanceState);
    }

    protected abstract void onCreate();

    protected abstract int getLayoutResID();

    protected abstract String getPageDesc();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sActivities.remove(this);
        if (!TextUtils.isEmpty(getPageDesc())) {
            EventCollector.sdkPageClose(getPageDesc());
        }
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    public static void finishAll() {
        // finish() destroys the activity later, so onDestroy's remove does not change the list
        // during this loop; after clear() that remove finds nothing.
        for (Activity activity : sActivities) {
            activity.finish();
        }
        sActivities.clear();
    }


    public void setContentViewVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }
}
