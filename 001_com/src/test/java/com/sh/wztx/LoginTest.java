/*
 * Covers each way into an account: password, SMS code (including a mobile shared by two accounts),
 * guest, and registration with its screenshot. Also covers the refusals the login screen makes,
 * what follows a login, and the change of account. Each test enters the game with Game.enter, then
 * asks for login by sending ReqLogin, which opens ActivityLogin. A login counts as done when the
 * game has received ResLogin carrying openid:token, and that pair must match the record the server
 * keeps for the account. Game.reset before and Game.settle after each test keep server state and
 * late answers from leaking between tests.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.login.ActivityLogin;
import com.zenvono.sdk.function.register.ActivityRegister;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.dialog.MultipleAccountSelectDialog;
import com.zenvono.sdk.support.dialog.WelcomeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Objects;

import standin.backend.Accounts;

/** Every way into an account, from the game's ReqLogin through the channel's screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Game.reset();
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    public void accountAndPasswordLogin() {
        // The returned record carries the openid and token the game should receive.
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();

        game.login("player01", "secret123");

        assertEquals(account.openid + ":" + account.token, game.loginSent());
        assertTrue(SDKCore.get().isLogin());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        ActivityLogin screen = game.openLogin();

        fill(screen, "player01", "wrong999");
        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnLogin).performClick();

        // The toast shows the server's text for the failed login; the screen stays open and the
        // game gets no ResLogin.
        game.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(game.loginSent());
    }

    @Test
    public void anEmptyFieldOrAnUntickedAgreementIsRefusedOnTheScreen() {
        Game game = Game.enter();
        ActivityLogin screen = game.openLogin();

        // The agreement is checked before the fields, and an empty password is refused before an
        // empty account.
        fill(screen, "player01", "secret123");
        screen.findViewById(R.id.btnLogin).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("还未同意"));

        // A click on iv_select ticks the agreement; the ticked state carries over into the
        // following checks.
        screen.findViewById(R.id.iv_select).performClick();
        fill(screen, "player01", "");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        fill(screen, "", "secret123");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // All three refusals happen on the screen: no login request reaches the server within 300
        // ms.
        assertNull(Game.server().awaitRequest("api/account/user/login", 300));
    }

    @Test
    public void smsCodeLogin() {
        Game game = Game.enter();

        codeLogin(game, game.openLogin());
        game.await(() -> game.loginSent() != null);
        // The SMS login created the account; the server finds it by its mobile.
        Accounts.Account account = Game.server().accounts().byMobile("13912345678");
        assertEquals(account.openid + ":" + account.token, game.loginSent());

        // With a second account on the mobile the player picks which one logs in.
        Accounts.Account second = Game.server().account().createAccount("player02", "secret123");
        second.mobile = "13912345678";
        // exitGame logs out, and the new code login below then offers both accounts on that
        // mobile.
        game.activity.exitGame();
        game.await(() -> game.sent("ResLoginOut:"));
        codeLogin(game, game.openLogin());
        ListView accounts = game.awaitDialog(MultipleAccountSelectDialog.class).findViewById(R.id.listview);
        assertEquals(2, accounts.getAdapter().getCount());
        // The test expects position 1 to be the second account.
        accounts.performItemClick(null, 1, 1);
        game.await(() -> game.sent("ResLogin:" + second.openid + ":" + second.token));
    }

    /** Logs in by SMS code on the login screen, agreement ticked. */
    private static void codeLogin(Game game, ActivityLogin screen) {
        screen.findViewById(R.id.tvCodeLogin).performClick();
        screen.findViewById(R.id.iv_select).performClick();
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13912345678");
        Button send = screen.findViewById(R.id.btnCode);
        send.performClick();
        // Sending starts a countdown whose label ends in "s"; the button stays unclickable
        // meanwhile.
        game.await(() -> send.getText().toString().endsWith("s"));
        assertFalse(send.isClickable());

        ((EditText) screen.findViewById(R.id.etCode)).setText(Game.server().account().smsCode("13912345678"));
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void guestLogin() {
        Game game = Game.enter();
        ActivityLogin screen = game.openLogin();

        screen.findViewById(R.id.tvAutoRegister).performClick();

        game.await(() -> game.loginSent() != null);
        assertTrue(screen.isFinishing());
        // The part after ':' in ResLogin is the token, which must belong to a server account.
        assertNotNull(Game.server().accounts().byToken(game.loginSent().split(":")[1]));
    }

    @Test
    public void registerWithTheAccountScreenshot() {
        // Turns on the account screenshot for registration before init reads the settings.
        Game.server().settings().setOption("others", "is_register_screenshot", 1);
        Game game = Game.enter();
        ActivityLogin login = game.openLogin();
        login.findViewById(R.id.tvRegister).performClick();
        ActivityRegister screen = game.started(login, ActivityRegister.class);
        String username = ((EditText) screen.findViewById(R.id.etAccount)).getText().toString();
        String password = ((EditText) screen.findViewById(R.id.etPassword)).getText().toString();
        // The screen pre-fills a generated account such as "ab12345678": two lowercase letters,
        // then eight digits.
        assertTrue(username.matches("[a-z]{2}\\d{8}"));
        assertFalse(password.isEmpty());

        screen.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.btnRegister).performClick();

        // The screenshot shows for a second and fades for half a second before login completes.
        game.await(() -> {
            // Each poll advances virtual time 100 ms, so the 1 s display and 0.5 s fade pass
            // within the await.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return game.loginSent() != null;
        });
        Accounts.Account account = Game.server().accounts().find(username);
        assertEquals(account.openid + ":" + account.token, game.loginSent());
        File shots = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "ScreenShots");
        // Exactly one image is saved in the public Pictures/ScreenShots folder.
        assertTrue(shots.isDirectory() && Objects.requireNonNull(shots.list()).length == 1);
    }

    @Test
    public void afterLoginTheWelcomeTheFloatBallAndThePushSocket() {
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();

        game.login("player01", "secret123");

        WelcomeDialog welcome = game.awaitDialog(WelcomeDialog.class);
        assertTrue(((TextView) welcome.findViewById(R.id.tv_username)).getText().toString().contains(account.nickname));
        assertTrue(FloatBall.getFloatBall().isShowing());
        // The push socket opens with the logged-in account's token.
        assertTrue(Game.server().push().awaitOpen(account.token, 5000));
    }

    @Test
    public void changeAccountGivesResLoginOutAndTheLoginScreenAgain() {
        Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();
        game.login("player01", "secret123");

        game.activity.exitGame();

        game.await(() -> game.sent("ResLoginOut:"));
        assertFalse(SDKCore.get().isLogin());
        // After the logout a new ReqLogin opens the login screen again.
        assertNotNull(game.openLogin());
    }

    private static void fill(ActivityLogin screen, String username, String password) {
        ((EditText) screen.findViewById(R.id.etAccount)).setText(username);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
    }
}
