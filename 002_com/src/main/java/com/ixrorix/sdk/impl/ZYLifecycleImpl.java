/*
 * Forwards each activity lifecycle event to the channel's ZYLifecycle, but only while a channel is
 * present and SDKCore reports init as done. No events are queued, so anything before init, or
 * after the initialised flag is reset, is lost. Every method follows the same pattern: look up the
 * target fresh, then forward or drop.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;

/**
 * Hands the game activity's lifecycle to the channel SDK once init has succeeded; before that
 * the channel has nothing set up to act on, so the calls are dropped.
 */
public class ZYLifecycleImpl implements ZYLifecycle {

    /**
     * Looked up again on every event rather than cached, so the first event after init succeeds
     * already reaches the channel. Null means either no channel was found or init has not
     * succeeded yet.
     */
    private ZYLifecycle getLifecycle() {
        IFusion fusion = FusionHelper.get().getFusion();
        // The fusion null check comes first, so without a channel the init flag is never read.
        return fusion != null && SDKCore.get().isInitialized() ? fusion.getLifecycle() : null;
    }

    @Override
    public void onResume(Activity activity) {
        // For example, an onResume before init finishes is dropped for good; it is not replayed
        // once the flag turns true.
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onStop(activity);
    }

    /**
     * If the initialised flag was set back to false before this call, the channel never sees the
     * destroy.
     */
    @Override
    public void onDestroy(Activity activity) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onRestoreInstanceState(activity, savedInstanceState);
    }

    /**
     * Permission results that arrive before init are dropped like any other event, so a channel
     * that needs them must be initialised first.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onConfigurationChanged(activity, newConfig);
    }

    /**
     * The request and result codes pass through unchanged; this class does not filter them by
     * which screen started the request.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ZYLifecycle lifecycle = getLifecycle();
        if (lifecycle != null) lifecycle.onNewIntent(activity, intent);
    }
}
