package com.sh.wztx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.zenvono.libx.CheckPermissionActivity;
import com.zenvono.sdk.R;
import com.zenvono.sdk.support.dialog.FirstRegistrationDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * Test helper: the game shell started under Robolectric against the backend stand-in, driven the
 * way a player and the game's script drive it.
 */
final class Game {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Game(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    static BackendServer server() {
        return BackendServer.get().start();
    }

    /** Starts MainActivity; the channel SDK's init begins against the stand-in. */
    static Game launch() {
        server();
        return new Game(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Launches, accepts the agreement and grants the permissions, and waits for the game view. */
    static Game enter() {
        Game game = launch();
        game.acceptAgreement();
        game.await(() -> game.activity.nativeAndroid.getRootFrameLayout() != null);
        return game;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Runs the main looper for the given time. */
    void run(long millis) {
        for (long i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    <T extends Dialog> T awaitDialog(Class<T> type) {
        await(() -> shownDialog(type) != null);
        return shownDialog(type);
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
    }

    /** Accepts the first-start agreement, then grants what the permission screen asks. */
    void acceptAgreement() {
        click(awaitDialog(FirstRegistrationDialog.class), R.id.btn_confirm);
        grantPermissions(activity);
    }

    /** Answers the permission screen started from the given activity: every permission granted. */
    void grantPermissions(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        CheckPermissionActivity screen = Robolectric.buildActivity(CheckPermissionActivity.class, started[0]).setup().get();
        while (!screen.isFinishing()) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    boolean sent(String call) {
        return activity.nativeAndroid.getCallsToGame().contains(call);
    }

    boolean fromGame(String name, String message) {
        return activity.nativeAndroid.dispatchFromGame(name, message);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
