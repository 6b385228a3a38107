/*
 * Robolectric tests of sessions that the server ends. The backend is told, through
 * setNextLoginCode or revokeToken, to answer a login or request with a code. Each test then
 * follows the dialog that answer brings up to where confirming it leads: the login screen, a
 * change of account seen as "ResLoginOut:" sent to the game, or the real-name form. setUp runs
 * Game.reset() and then Game.freshInstall() before each test.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.login.ActivityLogin;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.RealNameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.backend.Accounts;

/** Sessions the server ends: expired or frozen accounts and the anti-addiction codes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        Game.reset();
        Game.freshInstall();
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    public void anExpiredSessionOnAutoLoginTellsSoAndOpensTheLoginScreen() {
        Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");
        // A new process: the saved account logs in by token, which the server has expired.
        Game.freshProcess();
        // Clearing the initialized flag makes the new launch initialise the SDK again. The wait
        // for the root frame makes sure the game exists before ReqLogin is sent.
        SDKCore.get().setInitialized(false);
        Game again = Game.launch();
        again.await(() -> again.activity.nativeAndroid.getRootFrameLayout() != null);
        // The code is set after the launch, so it answers the token login that ReqLogin starts
        // with 5.
        Game.server().account().setNextLoginCode("player01", 5, null);

        again.fromGame("ReqLogin", "");
        CommonDialog expired = again.awaitDialog(CommonDialog.class);
        assertEquals("会话已过期,请重新登录", message(expired));
        Game.click(expired, R.id.tv_affirm);

        assertNotNull(again.started(again.activity, ActivityLogin.class));
        // The game is not told of any login.
        assertNull(again.loginSent());
    }

    @Test
    public void aSessionExpiredWhileLoggedInEndsInChangeAccount() {
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");
        // The push socket is open before the token goes, so only the role report meets the expiry.
        assertTrue(Game.server().push().awaitOpen(account.token, 5000));
        // The token is revoked only after the socket is open.
        Game.server().accounts().revokeToken(account.token);

        game.fromGame("ReqSubUserInfo", "{\"server_id\":1,\"server_name\":\"s1\",\"role_id\":\"r1\","
                + "\"role_name\":\"hero\",\"role_level\":3,\"vip_level\":0,\"data_type\":4}");
        CommonDialog expired = game.awaitDialog(CommonDialog.class);
        assertEquals("会话已过期,请重新登录", message(expired));
        Game.click(expired, R.id.tv_affirm);

        game.await(() -> game.sent("ResLoginOut:"));
        assertFalse(SDKCore.get().isLogin());
    }

    @Test
    public void antiAddiction120EndsInChangeAccount() {
        Game game = antiAddictionLogin(120);
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);
        assertEquals("根据防沉迷规定，您今日的游戏时间已用完", message(dialog));

        Game.click(dialog, R.id.tv_affirm);

        game.await(() -> game.sent("ResLoginOut:"));
        // After the change of account, the game is not told of a login.
        assertNull(game.loginSent());
    }

    @Test
    public void antiAddiction122OnlyTells() {
        Game game = antiAddictionLogin(122);
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);

        Game.click(dialog, R.id.tv_affirm);
        // Running 200 ms gives a logout time to be sent, if one were coming.
        game.run(200);

        assertFalse(dialog.isShowing());
        assertFalse(game.sent("ResLoginOut:"));
        assertNull(game.loginSent());
    }

    @Test
    public void antiAddiction125And126OfferRealNameOr126ChangeAccount() {
        Game game = antiAddictionLogin(125);
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        assertNotNull(game.awaitDialog(RealNameDialog.class));
        // The form is dismissed so that the next login attempt starts clean.
        game.awaitDialog(RealNameDialog.class).dismiss();

        Game.server().account().setNextLoginCode("player01", 126, null);
        // Code 126 was set just before this, so it answers this attempt only.
        tryLogin(game);
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);
        assertEquals("换账号", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        // The dialog's cancel button, labelled 换账号, changes the account.
        Game.click(dialog, R.id.tv_cancel);

        game.await(() -> game.sent("ResLoginOut:"));
        assertNull(game.loginSent());

        // 去实名: the form's own 换账号 changes the account too.
        Game.server().account().setNextLoginCode("player01", 126, null);
        tryLogin(game);
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        TextView change = game.awaitDialog(RealNameDialog.class).findViewById(R.id.btn_cancel);
        assertTrue(change.isShown());
        assertEquals("换账号", change.getText().toString());
        change.performClick();
        // The count is 2 because the dialog's cancel above already sent one "ResLoginOut:" and the
        // form's button sends the second.
        game.await(() -> Collections.frequency(game.activity.nativeAndroid.getCallsToGame(), "ResLoginOut:") == 2);
        assertNull(game.loginSent());
    }

    private static Game antiAddictionLogin(int code) {
        Game.server().account().createAccount("player01", "secret123");
        // The code is set before entering the game, so it answers the first password login made by
        // tryLogin.
        Game.server().account().setNextLoginCode("player01", code, null);
        Game game = Game.enter();
        tryLogin(game);
        return game;
    }

    private static void tryLogin(Game game) {
        // tryLogin fills in the account and password, clicks iv_select and then presses btnLogin.
        ActivityLogin screen = game.openLogin();
        ((EditText) screen.findViewById(R.id.etAccount)).setText("player01");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret123");
        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnLogin).performClick();
    }

    private static String message(CommonDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString();
    }
}
