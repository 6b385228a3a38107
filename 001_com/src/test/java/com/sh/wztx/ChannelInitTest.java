/*
 * Runs MainActivity's startup under Robolectric: the channel SDK's agreement, permission screen,
 * init, update and exit dialogs, and lifecycle events. Every test starts from Game.reset, so
 * server defaults apply and SDKCore is not initialised. Every test ends in Game.settle, so late
 * answers drain on the main looper. Most tests reach the game view through Game.enter, which
 * launches, confirms the agreement, grants the permission screen and waits for the root frame
 * layout. Tests that stop at a dialog use Game.launch instead. Checks read the requests
 * BackendServer recorded, the dialogs and toasts shown, and the SDK's log lines.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.libx.CheckPermissionActivity;
import com.zenvono.sdk.R;
import com.zenvono.sdk.support.dialog.ExitDialog;
import com.zenvono.sdk.support.dialog.FirstRegistrationDialog;
import com.zenvono.sdk.support.dialog.GameUpdateDialog;
import com.zenvono.sdk.support.dialog.InitNetErrorDialog;

import org.junit.After;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The channel SDK's init, exit and lifecycle, from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {

    @Before
    public void setUp() {
        Game.reset();
    }

    @After
    public void tearDown() {
        // Idles the main looper 30 times with 10 ms sleeps, about 300 ms, so callbacks from this
        // test's requests land before the next test starts.
        Game.settle();
    }

    @Test
    public void firstStartAsksForTheAgreementAndASecondStartDoesNot() {
        Game game = Game.enter();

        // A wait of 0 is enough: enter returns only once the game view exists, which follows init.
        assertNotNull(Game.server().awaitRequest("api/app/init", 0));
        assertTrue(SDKCore.get().isInitialized());

        // Clearing the flag makes the second launch run init again, so a missing agreement dialog
        // means the acceptance was kept, not that init was skipped.
        SDKCore.get().setInitialized(false);
        Game again = Game.launch();
        again.await(() -> again.activity.nativeAndroid.getRootFrameLayout() != null);
        // shownDialog scans newest first and counts only dialogs still showing, so the first
        // launch's dismissed agreement cannot match here.
        assertNull(Game.shownDialog(FirstRegistrationDialog.class));
    }

    @Test
    public void decliningTheAgreementEndsTheApp() {
        Game game = Game.launch();

        Game.click(game.awaitDialog(FirstRegistrationDialog.class), R.id.btn_cancle);

        // Declining kills the process before init is sent; the 200 ms wait gives a late init
        // request time to show up.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(Game.server().awaitRequest("api/app/init", 200));
    }

    @Test
    public void retryAfterTheBackendIsBackCompletesInit() {
        Game.server().setReachable(false);
        Game game = Game.launch();
        InitNetErrorDialog error = game.awaitDialog(InitNetErrorDialog.class);

        Game.server().setReachable(true);
        Game.click(error, R.id.tv_affirm);
        // The agreement only comes after the retried init succeeds, so acceptAgreement must follow
        // the click.
        game.acceptAgreement();

        game.await(() -> game.activity.nativeAndroid.getRootFrameLayout() != null);
    }

    @Test
    public void aPermissionScreenTurnedMidRequestStillEndsInInit() {
        Game game = Game.launch();
        Game.click(game.awaitDialog(FirstRegistrationDialog.class), R.id.btn_confirm);
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        game.await(() -> (started[0] = shadowOf(game.activity).getNextStartedActivity()) != null);
        ActivityController<CheckPermissionActivity> screen = Robolectric.buildActivity(CheckPermissionActivity.class, started[0]).setup();

        // recreate destroys and rebuilds the screen mid-request; grantPermissions then answers the
        // new instance's requests until it finishes.
        screen.recreate();
        Game.grantPermissions(screen.get());

        game.await(() -> game.activity.nativeAndroid.getRootFrameLayout() != null);
        assertEquals(PackageManager.PERMISSION_GRANTED, game.activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        // The true flag makes the update forced, which is why the cancel button must be GONE.
        Game.server().settings().setUpdate("2.0", true);
        Game game = Game.enter();

        GameUpdateDialog update = game.awaitDialog(GameUpdateDialog.class);

        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());
        // A download that fails leaves the update on screen, to be tried again.
        Game.server().setReachable(false);
        update.findViewById(R.id.tv_affirm).performClick();
        game.await(() -> update.getContext().getString(R.string.af_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isShowing());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_affirm).getVisibility());
    }

    @Test
    public void theGamesRoleMessageIsReportedWithTheRole() throws Exception {
        Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");
        // The login event reaches the fusion core's events with the user's public data.
        assertTrue(logged("account_login"));
        assertTrue(logged("$ucid=" + Game.server().accounts().find("player01").ucid));

        game.fromGame("ReqSubUserInfo", "{\"server_id\":3,\"server_name\":\"s3\",\"role_id\":\"r1\","
                + "\"role_name\":\"hero\",\"role_level\":12,\"vip_level\":1,\"data_type\":2}");

        // The role fields arrive renamed: server_id 3 becomes zone_id "3" as a string, server_name
        // becomes zone_name, while role_level stays the number 12.
        JSONObject role = Game.server().awaitRequest("api/game/report_role", 5000).params;
        assertEquals("3", role.getString("zone_id"));
        assertEquals("s3", role.getString("zone_name"));
        assertEquals("r1", role.getString("role_id"));
        assertEquals("hero", role.getString("role_name"));
        assertEquals(12, role.getInt("role_level"));
        // The report's result is also logged under a TwAPI tag, so the test waits for the answer,
        // not just the request.
        game.await(() -> Game.logged("TwAPI", "onResult: 551 true"));
    }

    @Test
    public void leavingFromTheExitDialogHandsTheExitToTheGame() {
        Game game = Game.enter();

        game.activity.onBackPressed();
        ExitDialog exit = game.awaitDialog(ExitDialog.class);
        // Back press both opens the exit dialog and tells the server about the quit.
        assertNotNull(Game.server().awaitRequest("api/app/quit", 5000));
        // In this dialog tv_cancel is the leave button; it hands over to the game's own
        // AlertDialog, whose title is checked below.
        Game.click(exit, R.id.tv_cancel);

        game.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("模拟游戏退出确认框", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(confirm)).getTitle());
    }

    @Test
    public void stayingFromTheExitDialogSendsNothing() {
        Game game = Game.enter();

        game.activity.onBackPressed();
        Game.click(game.awaitDialog(ExitDialog.class), R.id.tv_affirm);
        // run(200) idles 20 times with 10 ms sleeps, time enough for a confirm dialog to appear if
        // one were sent.
        game.run(200);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lifecycleReachesTheChannelOnlyAfterInit() {
        Game game = Game.launch();
        game.controller.pause().resume();
        // Before init the channel sees no lifecycle calls, so nothing is logged.
        assertFalse(logged("app_resume"));

        game.acceptAgreement();
        game.await(() -> game.activity.nativeAndroid.getRootFrameLayout() != null);
        game.controller.pause().resume();

        // The resume event carries the public data the channel set on init.
        assertTrue(logged("app_resume"));
        assertTrue(logged("$pid=1001"));
    }

    /**
     * Searches every log line of the test so far, so a matching line from earlier in the test also
     * counts.
     */
    private static boolean logged(String text) {
        return Game.logged("ZYEvent", text);
    }
}
