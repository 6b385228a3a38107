/*
 * Exercises the account calls the fusion core exposes, running the game under Robolectric against
 * a server reached through Game.server(). Each test either logs in through loggedIn or enters
 * without logging in, then makes a core call. It waits with game.await until the TwAPI log shows
 * the matching "onResult:" line, and the results are checked by text. setUp resets Game before
 * every test, and tearDown destroys the activity controller when a game was entered and then
 * settles Game.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.core.MediaBridgeActivity;
import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.support.dialog.BoundPhoneDialog;
import com.zenvono.sdk.support.dialog.RealNameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.backend.Accounts;

/** The account calls the fusion core offers the game; results reach it through TwAPI's onExtension. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    /**
     * ID number typed into both real-name paths; the asserts show the server accepts it.
     */
    private static final String CARD_NO = "11010519491231002X";
    /**
     * Stays null in tests that never enter the game, hence the check in tearDown.
     */
    private Game game;
    private Accounts.Account account;

    @Before
    public void setUp() {
        Game.reset();
    }

    @After
    public void tearDown() {
        if (game != null) {
            game.controller.destroy();
        }
        Game.settle();
    }

    @Test
    public void realNameDialogAttestsAndAnswers548() {
        loggedIn();
        SDKCore.get().getUser().realName(game.activity);
        RealNameDialog dialog = game.awaitDialog(RealNameDialog.class);
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_number)).setText(CARD_NO);
        Game.click(dialog, R.id.btn_affirm);

        // heard matches by prefix, so "548 true" also passes when data follows.
        game.await(() -> heard("548 true"));
        assertTrue(account.isReal);
        assertTrue(SDKCore.get().getUser().isRealName());
    }

    @Test
    public void phoneBindDialogSendsTheSmsAndBindsWith549() {
        loggedIn();
        SDKCore.get().getUser().phoneBind(game.activity);
        BoundPhoneDialog dialog = game.awaitDialog(BoundPhoneDialog.class);
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13900001111");
        Game.click(dialog, R.id.btn_getcode);
        // The code exists only after the server has received the SMS request, so the test waits
        // for it before reading it back.
        game.await(() -> Game.server().user().smsCode("13900001111") != null);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(Game.server().user().smsCode("13900001111"));
        Game.click(dialog, R.id.btn_affirm);

        // The bind result's data carries the bound phone number.
        game.await(() -> heard("549 true 13900001111"));
        assertEquals("13900001111", account.mobile);
    }

    @Test
    public void headlessBindUnbindAndRealNameAnswer1092To1096() {
        loggedIn();
        ZYApi api = SDKCore.get().getApi();
        api.apiMobileBindCode("12345");
        // A five-digit number is refused with 1092 false before the valid number is tried.
        game.await(() -> heard("1092 false"));

        api.apiMobileBindCode("13900002222");
        // The steps run in this order because each bind or unbind uses the code the server issued
        // in the step before it.
        game.await(() -> heard("1092 true"));
        api.apiMobileBind("13900002222", Game.server().user().smsCode("13900002222"));
        game.await(() -> heard("1093 true"));
        assertTrue(SDKCore.get().getUser().isMobileBind());
        api.apiMobileUnbindCode("13900002222");
        game.await(() -> heard("1094 true"));
        api.apiMobileUnbind("13900002222", Game.server().user().smsCode("13900002222"));
        game.await(() -> heard("1095 true"));
        assertEquals("", account.mobile);
        api.apiRealNameAuth("李四", CARD_NO);
        game.await(() -> heard("1096 true"));
        assertTrue(account.isReal);
    }

    @Test
    public void callsBeforeLoginAreRefused() {
        game = Game.enter();
        SDKCore.get().getApi().apiMobileBindCode("13900002222");
        SDKCore.get().getUser().realName(game.activity);
        SDKCore.get().getUser().phoneBind(game.activity);
        // run lets queued work finish, so the negative asserts below are not merely checked too
        // early.
        game.run(300);
        assertFalse(heard("1092"));
        assertFalse(heard("548") || heard("549"));
        assertFalse(SDKCore.get().getUser().isRealName() || SDKCore.get().getUser().isMobileBind());
        // No SMS request reached the server, so the refusal happens on the device.
        assertTrue(Game.server().requests("api/user/bind_mobile/sms").isEmpty());
    }

    @Test
    public void joinOpensTheGroupLink() {
        loggedIn();
        SDKCore.get().getUser().join(game.activity, "qq");
        Intent[] view = new Intent[1];
        // Started intents are drained on each poll until a VIEW intent appears; any started
        // earlier are skipped.
        game.await(() -> (view[0] = shadowOf(game.activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertTrue(view[0].getDataString().endsWith("join_qq.html"));
    }

    @Test
    public void serviceInfoAnswers552WithTheServerBody() {
        loggedIn();
        SDKCore.get().getUser().getServiceInfo(game.activity);
        game.await(() -> heard("552 true"));
        // The result data is the server's JSON body as returned, which starts with code 0.
        assertTrue(heard("552 true {\"code\":0"));
        assertTrue(log("552").contains("400-800-1234"));
    }

    @Test
    public void rewardVideoReportsNoAd556() {
        loggedIn();
        SDKCore.get().getApi().loadRewardVideoAd(game.activity, 0, "t", "u", "1", "uid");
        game.await(() -> heard("556 false"));
        SDKCore.get().getApi().showRewardVideoAd(game.activity);
        // Both load and show report 556 false, so exactly two such lines must appear.
        game.await(() -> ShadowLog.getLogsForTag("TwAPI").stream()
                .filter(l -> l.msg.startsWith("onResult: 556 false")).count() == 2);
    }

    @Test
    public void mediaBridgeStoresTheClickAndStartsTheLauncher() {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MediaBridgeActivity.class)
                .putExtra("click_id", "ck-8").putExtra("hume_channel_id", "hc");
        // The bridge is started directly with a click intent and no game; it stores the extras and
        // hands off to MainActivity.
        MediaBridgeActivity bridge = Robolectric.buildActivity(MediaBridgeActivity.class, click).setup().get();

        SharedPreferences prefs = bridge.getSharedPreferences("com.sh.wztx_media", 0);
        assertEquals("ck-8", prefs.getString("bd_click_id", null));
        assertEquals("hc", prefs.getString("bd_hume_channel_id", null));
        assertEquals("", prefs.getString("bd_click_id_nature", null));
        Intent start = shadowOf(bridge).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("is_convert_bridge", false));
        // The bridge finishes itself after starting the launcher.
        assertTrue(bridge.isFinishing());
    }

    /**
     * Creates the server account, enters the game and logs in with the same name and password,
     * leaving game and account set for the test.
     */
    private void loggedIn() {
        account = Game.server().account().createAccount("player08", "secret123");
        game = Game.enter();
        game.login("player08", "secret123");
    }

    private static boolean heard(String result) {
        return log(result) != null;
    }

    /** The TwAPI log line of a result the game heard, starting with the given "type ok data". */
    private static String log(String result) {
        // Scans every TwAPI log line in order and returns the first whose message starts with
        // "onResult: " plus the given text, or null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TwAPI")) {
            if (item.msg.startsWith("onResult: " + result)) {
                return item.msg;
            }
        }
        return null;
    }
}
