/*
 * Forwards the host Activity's lifecycle and result callbacks into the SDK. Each hook first
 * records a non-null Activity in the shared ActivityProvider and runtime context, then passes the
 * event on to FusionProxy. onStart, onResume and onPause add SDK-owned work only once
 * initialisation is reported complete, and leave the floating UI to the aggregated channel when
 * one is supported. onDestroy tears down SDK components and sends DESTROY to the state machine
 * whatever the init state, and NuWa gets resume, pause and destroy after the SDK's own handling.
 */
package com.zenvono.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.proxy.NuWaProxy;
import com.zenvono.sdk.runtime.ActivityProvider;
import com.zenvono.sdk.runtime.SdkEvent;
import com.zenvono.sdk.runtime.SdkStateMachine;
import com.zenvono.sdk.support.FloatBackView;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.SmallGameFloatBall;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.util.BoxUtil;
import com.zenvono.sdk.support.ws.WebSocketCore;
import com.ixrorix.sdk.libx.Logger;

public class LifecycleOrchestrator {

    private static final String TAG = "LifecycleOrchestrator";

    private final ZenvoNoGame game;
    private final ActivityProvider activityProvider;
    private final SdkStateMachine stateMachine;

    public LifecycleOrchestrator(ZenvoNoGame game, ActivityProvider activityProvider, SdkStateMachine stateMachine) {
        this.game = game;
        this.activityProvider = activityProvider;
        this.stateMachine = stateMachine;
    }

    public void onResume(Activity activity) {
        Logger.info(TAG, "onResume");
        // Attached first so the components shown below read this Activity as current.
        attachActivity(activity);
        FusionProxy.onResume(activity);
        // Read after forwarding, and each hook reads it fresh rather than caching it.
        boolean isFusion = FusionProxy.isFusionSupported();

        if (game.isInitOk()) {
            // The main floating ball appears only when no aggregated channel is present and a user
            // is logged in, and it is initialised with this Activity each time before showing.
            if (!isFusion && LoginManager.getInstance().isLogin()) {
                FloatBall.getFloatBall().init(activity);
                FloatBall.getFloatBall().show();
            }
            WebSocketCore.getInstance().onResume();
            EventCollector.gameResume();

            // The small-game ball is shown whenever init is done, regardless of channel or login.
            SmallGameFloatBall.get().show(activity);

            if (!isFusion) {
                FloatBackView.get().show();
            }
        }

        // Called even before init completes.
        NuWaProxy.onResume(activity);
    }

    public void onStart(Activity activity) {
        Logger.info(TAG, "onStart");
        attachActivity(activity);
        FusionProxy.onStart(activity);
        // Only the game-start event depends on init; forwarding to FusionProxy above does not.
        if (game.isInitOk()) {
            EventCollector.gameStart();
        }
    }

    public void onRestart(Activity activity) {
        Logger.info(TAG, "onRestart");
        attachActivity(activity);
        FusionProxy.onRestart(activity);
    }

    public void onPause(Activity activity) {
        Logger.info(TAG, "onPause");
        attachActivity(activity);
        FusionProxy.onPause(activity);
        boolean isFusion = FusionProxy.isFusionSupported();

        if (game.isInitOk()) {
            if (!isFusion) {
                // Hiding does not check login, so it also runs when the ball was never shown.
                FloatBall.getFloatBall().hide();
            }
            WebSocketCore.getInstance().onPause();
            EventCollector.gamePause();

            SmallGameFloatBall.get().hide();

            if (!isFusion) {
                FloatBackView.get().hide();
            }
        }

        NuWaProxy.onPause(activity);
    }

    public void onStop(Activity activity) {
        Logger.info(TAG, "onStop");
        attachActivity(activity);
        FusionProxy.onStop(activity);
    }

    /**
     * Not gated on isInitOk, so teardown runs whatever stage initialisation reached.
     */
    public void onDestroy(Activity activity) {
        Logger.info(TAG, "onDestroy");
        attachActivity(activity);
        FusionProxy.onDestroy(activity);
        boolean isFusion = FusionProxy.isFusionSupported();

        // The floating views are torn down only on the non-fusion path, matching where onResume
        // shows them.
        if (!isFusion) {
            FloatBall.getFloatBall().destroy();
            FloatBackView.get().destroy();
        }

        WebSocketCore.getInstance().destroy();
        BoxUtil.destroy();
        // DESTROY is sent after the socket and box teardown and before NuWa is notified.
        stateMachine.onEvent(SdkEvent.DESTROY);

        NuWaProxy.onDestroy(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        attachActivity(activity);
        FusionProxy.onSaveInstanceState(activity, bundle);
    }

    public void onRestoreInstanceState(Activity activity, Bundle bundle) {
        attachActivity(activity);
        FusionProxy.onRestoreInstanceState(activity, bundle);
    }

    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult, requestCode: " + i);
        attachActivity(activity);
        FusionProxy.onRequestPermissionsResult(activity, i, strings, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        Logger.info(TAG, "onConfigurationChanged");
        attachActivity(activity);
        FusionProxy.onConfigurationChanged(activity, configuration);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Logger.info(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        attachActivity(activity);
        FusionProxy.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Logger.info(TAG, "onNewIntent");
        attachActivity(activity);
        FusionProxy.onNewIntent(activity, intent);
    }

    /**
     * A null Activity is ignored so the last known one stays current; the FusionProxy call in each
     * hook still receives the argument as passed.
     */
    private void attachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityProvider.update(activity);
        game.attachRuntimeContext(activity);
    }
}
