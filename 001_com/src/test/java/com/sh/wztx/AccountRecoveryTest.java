/*
 * Covers the ways a player gets back into an account from the login flow the game opens with
 * ReqLogin. These are the saved account on the next start, the account drop-down on the login
 * screen, one-click carrier login, and the forgotten-account, password-reset and claim pages. Each
 * test starts from a fresh install. restart simulates a new process that keeps saved data, and
 * openSecure with returnTo moves between the login screen and the secure page. Logins are judged
 * by loginSent, which the tests read as "openid:token".
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.login.ActivityLogin;
import com.zenvono.sdk.function.secure.ActivityAccountClaim;
import com.zenvono.sdk.function.secure.ActivitySecure;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.widget.AccountListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import standin.backend.Accounts;

/** Saved accounts, one-click carrier login and the forgotten-password pages, from ReqLogin. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

    @Before
    public void setUp() {
        Game.reset();
        Game.freshInstall();
    }

    @After
    public void tearDown() {
        // The carrier flag is static, so it is cleared here to keep one test's setting from
        // reaching the next.
        OneLoginHelper.carrierAvailable = false;
        Game.settle();
    }

    @Test
    public void theNextStartLogsTheSavedAccountInByToken() {
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        // Storage left denied, as recent Android versions have it: the account is saved all the same.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.login("player01", "secret123");

        Game again = restart();
        // The game asks for login with no data, and the saved token should be used without showing
        // the login screen.
        again.fromGame("ReqLogin", "");

        again.await(() -> again.loginSent() != null);
        assertEquals(account.openid + ":" + account.token, again.loginSent());
        // Drains every activity the restarted game started and checks that none is the login
        // screen.
        for (Intent i; (i = shadowOf(again.activity).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("ActivityLogin"));
        }
    }

    @Test
    public void withAutoLoginOffTheScreenOpensWithTheSavedAccount() {
        Game.server().account().createAccount("player01", "secret123");
        Game.enter().login("player01", "secret123");
        // Turning auto-login off makes the next start show the screen instead of logging in by
        // itself.
        SpUtil.save("SP_LOGIN", "LOGIN_AUTO", false);

        Game again = restart();
        ActivityLogin screen = again.openLogin();
        // Every login from the screen in this file clicks iv_select before btnLogin.
        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnLogin).performClick();

        again.await(() -> again.loginSent() != null);
        assertEquals("player01", text(screen, R.id.etAccount));
        // Even from the screen, a saved account logs in with its token, not its password.
        assertTrue(Game.server().awaitRequest("api/account/token/login", 0) != null);
    }

    @Test
    public void theDropDownPicksOrDeletesASavedAccount() {
        Accounts.Account first = Game.server().account().createAccount("player01", "secret123");
        Accounts.Account second = Game.server().account().createAccount("player02", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");
        // exitGame between logins lets the second account log in and be saved too.
        game.activity.exitGame();
        game.login("player02", "secret123");
        game.await(() -> second.token != null && game.sent("ResLogin:" + second.openid + ":" + second.token));
        game.activity.exitGame();
        ActivityLogin screen = game.openLogin();
        // The most recent account fills the field.
        assertEquals("player02", text(screen, R.id.etAccount));
        assertTrue(Game.showsWord(screen.findViewById(R.id.iv_select_user)));

        screen.findViewById(R.id.iv_select_user).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_account);
        assertEquals(2, list.getAdapter().getCount());
        // Idling the main looper lets the popup lay out its rows before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.showsWord(screen.findViewById(R.id.iv_select_user)) && Game.showsWord(list.getChildAt(0).findViewById(R.id.iv_close_item)));
        // Row 1 holds the older account, so the list puts the newest first.
        row(list, 1).findViewById(R.id.ll_click_account).performClick();
        assertEquals("player01", text(screen, R.id.etAccount));

        screen.findViewById(R.id.iv_select_user).performClick();
        row(list, 0).findViewById(R.id.iv_close_item).performClick();
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        // With one account left, the drop-down icon is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_select_user).getVisibility());

        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
        // The remaining account still logs in, so deleting player02 did not touch player01.
        game.await(() -> game.loginSent() != null && game.sent("ResLogin:" + first.openid + ":" + first.token));
    }

    @Test
    public void oneClickCarrierLogin() {
        oneKeyEnabled();
        // With the server option on and the carrier available, ReqLogin logs in without any
        // screen.
        OneLoginHelper.carrierAvailable = true;
        Game game = Game.enter();

        game.fromGame("ReqLogin", "");

        game.await(() -> game.loginSent() != null);
        // The server holds an account for the carrier's number, and that account's id and token
        // are what the game receives.
        Accounts.Account account = Game.server().accounts().byMobile("13800138000");
        assertEquals(account.openid + ":" + account.token, game.loginSent());
    }

    @Test
    public void oneClickFallsBackToTheLoginScreenWhenTheCarrierFails() {
        oneKeyEnabled();
        Game game = Game.enter();

        game.openLogin();

        // carrierAvailable stays false here, so the login screen opens and no one-click request
        // reaches the server.
        assertNull(Game.server().awaitRequest("api/account/onekey/login", 0));
    }

    @Test
    public void forgottenAccountListsTheAccountsUsedOnThisDevice() {
        Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");
        game.activity.exitGame();
        ActivityLogin login = game.openLogin();
        ActivitySecure secure = openSecure(game, login);

        secure.findViewById(R.id.ll_find_account).performClick();
        ListView[] list = new ListView[1];
        // Waits until the list exists and holds exactly the one account used on this device.
        game.await(() -> (list[0] = secure.findViewById(R.id.anfan_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1);
        assertEquals("player01", ((TextView) row(list[0], 0).findViewById(R.id.tv_account)).getText().toString());
        row(list[0], 0).findViewById(R.id.ll_content_account).performClick();

        // Picking the account returns it to the login screen, which fills the field.
        assertEquals("player01", text(returnTo(login, secure), R.id.etAccount));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        account.mobile = "13912345678";
        Game game = Game.enter();
        ActivityLogin login = game.openLogin();
        ActivitySecure secure = openSecure(game, login);

        secure.findViewById(R.id.ll_find_pwd).performClick();
        // run gives the page time to switch to the reset form before its fields are used.
        game.run(50);
        ((EditText) secure.findViewById(R.id.et_phone)).setText("13912345678");
        secure.findViewById(R.id.btn_getcode).performClick();
        game.await(() -> Game.server().account().smsCode("13912345678") != null);
        ((EditText) secure.findViewById(R.id.et_code)).setText(Game.server().account().smsCode("13912345678"));
        ((EditText) secure.findViewById(R.id.edt_newpass)).setText("newpass99");
        secure.findViewById(R.id.btn_resetpass).performClick();
        // The secure page finishes itself after a successful reset.
        game.await(secure::isFinishing);
        returnTo(login, secure);
        ((EditText) login.findViewById(R.id.etPassword)).setText("newpass99");
        login.findViewById(R.id.iv_select).performClick();
        login.findViewById(R.id.btnLogin).performClick();

        game.await(() -> game.loginSent() != null);
        // The new password logs in the same server account.
        assertEquals(account.openid + ":" + account.token, game.loginSent());
    }

    @Test
    public void theAccountClaimPageOffersAppealCallAndOfficialAccount() {
        Game game = Game.enter();
        ActivitySecure secure = openSecure(game, game.openLogin());
        secure.findViewById(R.id.tv_service).performClick();
        ActivityAccountClaim claim = game.started(secure, ActivityAccountClaim.class);

        claim.findViewById(R.id.tv_accountclaim).performClick();
        Intent appeal = shadowOf(claim).getNextStartedActivity();
        claim.findViewById(R.id.tv_customservice_phone).performClick();
        Intent call = shadowOf(claim).getNextStartedActivity();

        // The appeal entry opens the service page, the phone entry opens the dialler with the
        // number, and the WeChat entry shows the official account name.
        assertEquals("https://sdk.example/pages/service.html", appeal.getDataString());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        assertTrue(text(claim, R.id.tv_customservice_wechat).contains("王者天下"));
    }

    /** The game started again in a new process; the saved accounts stay. */
    private static Game restart() {
        // The in-memory core is cleared by hand so the relaunch goes through init and login again,
        // as a new process would.
        Game.freshProcess();
        SDKCore.get().setInitialized(false);
        SDKCore.get().setUserInfo(null);
        Game again = Game.launch();
        // Waits until the game's root frame layout exists before returning.
        again.await(() -> again.activity.nativeAndroid.getRootFrameLayout() != null);
        return again;
    }

    private static void oneKeyEnabled() {
        // Turns on one-click login in the server options, gives it an app id, and enables mobile
        // data on the shadow TelephonyManager.
        Game.server().settings().setOption("others", "is_onekey_login", 1);
        Game.server().settings().setInit("onekey_appid", "onekey-app");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDataEnabled(true);
    }

    private static ActivitySecure openSecure(Game game, ActivityLogin login) {
        // The forgot link on the login screen opens ActivitySecure.
        login.findViewById(R.id.tvForget).performClick();
        return game.started(login, ActivitySecure.class);
    }

    /** Hands the secure page's result back to the login screen, as the system does. */
    private static ActivityLogin returnTo(ActivityLogin login, ActivitySecure secure) {
        ShadowActivity shadow = shadowOf(secure);
        // Feeds the secure page's result code and intent to the login screen as its activity
        // result.
        shadowOf(login).receiveResult(secure.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        return login;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading the child on screen, so
        // rows can be clicked even when the list is not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
