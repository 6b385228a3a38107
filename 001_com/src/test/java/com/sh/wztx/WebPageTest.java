package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.model.RoleInfo;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.ActivityFloatWeb;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.support.dialog.BoxDownloadDialog;
import com.zenvono.sdk.support.dialog.ShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.backend.Accounts;

/** The SDK's web pages, their window.sdk bridge, and afsdk:// routing. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The page the service scheme opens, checked as the WebView's last loaded URL and as the "URL"
     * intent extra.
     */
    private static final String SERVICE_PAGE = "https://sdk.example/pages/service.html";
    /**
     * Set only by loggedIn, so it stays null when a test fails before logging in, which is why
     * tearDown checks it.
     */
    private Game game;
    /**
     * The backend account; requestToken must answer exactly its token.
     */
    private Accounts.Account account;

    @Before
    public void setUp() {
        Game.reset();
    }

    @After
    public void tearDown() {
        // Skipped when no game was entered, but settle below still runs.
        if (game != null) {
            game.controller.destroy();
        }
        Game.settle();
    }

    @Test
    public void webPageBridgeAnswersThePage() throws Exception {
        // The role is reported and its request awaited before the page opens, so getRole has a
        // role to answer with.
        loggedIn();
        RoleInfo role = new RoleInfo();
        role.roleId = "r8";
        role.roleName = "剑客";
        role.roleLevel = 12;
        role.zoneId = "s1";
        role.zoneName = "一区";
        SDKCore.get().getUser().reportRole(game.activity, RoleType.ENTER_GAME, role);
        game.await(() -> !Game.server().requests("api/game/report_role").isEmpty());
        ActivityWeb page = openWeb();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(SERVICE_PAGE, shadowOf(web).getLastLoadedUrl());
        Object sdk = shadowOf(web).getJavascriptInterface("sdk");

        // On the service page itself the bridge hands out the account token, the game id "1001"
        // and the role as JSON with underscore-prefixed keys.
        assertEquals(account.token, js(sdk, "requestToken"));
        assertEquals("1001", js(sdk, "getGameId"));
        JSONObject r = new JSONObject((String) js(sdk, "getRole"));
        assertEquals("r8", r.getString("_roleId"));
        assertEquals("s1", r.getString("_zoneId"));
        // A page of another site, reached from this one, gets neither.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/a.html", null);
        assertEquals("", js(sdk, "requestToken"));
        assertEquals("", js(sdk, "getRole"));
        // updateUserInfo still works after the foreign navigation: its JSON carries mobile and
        // is_real, which the user API then reports as bound and real-named.
        js(sdk, "updateUserInfo", true, new JSONObject().put("mobile", "13900003333").put("is_real", true)
                .put("real_name", "王五").put("card_no", "x").put("sub_nickname", "").put("username", "player08").toString());
        assertTrue(SDKCore.get().getUser().isMobileBind());
        assertTrue(SDKCore.get().getUser().isRealName());

        // A successful payResult finishes the page with result code 101 and shows the success
        // toast; finishing is awaited because it may happen after the call returns.
        js(sdk, "payResult", true, "ok", "");
        game.await(page::isFinishing);
        assertEquals(101, shadowOf(page).getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeExitClosesThePageAndAfsdkLinksRoute() throws Exception {
        loggedIn();
        ActivityWeb page = openWeb();
        WebView web = page.findViewById(R.id.webview);
        // afsdk links are taken over, so true is returned and the user center is started with
        // event "myaccount" and index 18, while a plain https link returns false and loads in the
        // WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "afsdk://go_coupon"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("myaccount", intent.getStringExtra("key_event_name"));
        assertEquals(18, intent.getBundleExtra("key_data").getInt("key_index"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sdk.example/a.html"));

        // exit finishes the page before returning, so no await is needed before the check.
        js(shadowOf(web).getJavascriptInterface("sdk"), "exit");
        assertTrue(page.isFinishing());
    }

    @Test
    public void openPageRoutesToUserCenterShareAndTheServicePanel() {
        loggedIn();
        // Each scheme routes differently: go_gift and go_coupon start the user center with their
        // event name, go_charge opens its recharge screen, and go_share shows a dialog and fetches
        // the share config.
        SDKCore.get().getUser().openPage(game.activity, "afsdk://go_gift");
        assertEquals("gift", next(game.activity).getStringExtra("key_event_name"));
        SDKCore.get().getUser().openPage(game.activity, "afsdk://go_coupon");
        Intent coupons = next(game.activity);
        assertEquals("myaccount", coupons.getStringExtra("key_event_name"));
        assertEquals(18, coupons.getBundleExtra("key_data").getInt("key_index"));
        SDKCore.get().getUser().openPage(game.activity, "afsdk://go_charge");
        // The charge intent is built into a real activity and the looper idled, so the title is
        // checked only after setup work has run.
        ActivityUserCenter center = Robolectric.buildActivity(ActivityUserCenter.class, next(game.activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("充值F币", Game.title(center));
        SDKCore.get().getUser().openPage(game.activity, "afsdk://go_share");
        assertNotNull(game.awaitDialog(ShareDialog.class));
        game.await(() -> !Game.server().requests("api/config/share").isEmpty());

        SDKCore.get().getUser().openPage(game.activity, "afsdk://go_service");
        Intent panel = next(game.activity);
        assertEquals(ActivityFloatWeb.class.getName(), panel.getComponent().getClassName());
        ActivityFloatWeb floatWeb = Robolectric.buildActivity(ActivityFloatWeb.class, panel).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = floatWeb.findViewById(R.id.webview);
        assertEquals(SERVICE_PAGE, shadowOf(web).getLastLoadedUrl());
        // The float page is checked only after 300 ms of main-looper time, so any close work
        // posted with a delay has run by then.
        floatWeb.findViewById(R.id.close_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(floatWeb.isFinishing());
    }

    @Test
    public void schemesOpenServiceMiniGameBoxAndVoiceRoom() throws Exception {
        // Set before loggedIn so the download URL is already in the settings when the game enters
        // and logs in.
        Game.server().settings().setInit("download_url", "https://sdk.example/download/box.apk");
        loggedIn();
        Activity act = game.activity;
        SchemeManager.getInstance().parseScheme(act, "afsdk://go_service");
        assertEquals(SERVICE_PAGE, next(act).getStringExtra("URL"));

        // Mini game turned on with its page URL, which go_small_game must then pass as the "URL"
        // extra.
        Game.server().settings().setMiniGame(true, "https://sdk.example/pages/mini.html", null);
        SchemeManager.getInstance().parseScheme(act, "afsdk://go_small_game");
        assertEquals("https://sdk.example/pages/mini.html", next(act).getStringExtra("URL"));

        SchemeManager.getInstance().parseScheme(act, "afsdk://go_openbox");
        assertNotNull(game.awaitDialog(BoxDownloadDialog.class));
        RoleInfo role = new RoleInfo();
        role.roleId = "r8";
        role.zoneId = "s1";
        // A role is reported first; the go_opentt query value team=7 must reach the room request
        // as its "team" parameter.
        SDKCore.get().getUser().reportRole(act, RoleType.ENTER_GAME, role);
        game.await(() -> !Game.server().requests("api/game/report_role").isEmpty());
        SchemeManager.getInstance().parseScheme(act, "afsdk://go_opentt?team=7");
        game.await(() -> !Game.server().requests("api/services/ttchat/room/get").isEmpty());
        assertEquals("7", Game.server().requests("api/services/ttchat/room/get").get(0).param("team"));
        // With the voice app absent on the test device, the flow ends in the not-installed toast.
        game.await(() -> "未安装TT语音".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Creates the backend account, then enters the game and logs in with the same name and
     * password.
     */
    private void loggedIn() {
        account = Game.server().account().createAccount("player08", "secret123");
        game = Game.enter();
        game.login("player08", "secret123");
    }

    /**
     * Opens the service page the same way a scheme link would, takes the ActivityWeb started from
     * the game activity, and idles so the WebView loads.
     */
    private ActivityWeb openWeb() {
        SchemeManager.getInstance().parseScheme(game.activity, "afsdk://go_service");
        ActivityWeb page = game.started(game.activity, ActivityWeb.class);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The next screen the activity started (ignoring the permission screen). */
    private Intent next(Activity from) {
        // A one-element array lets the lambda store the intent; polling goes on past intents
        // without a component until one with a target arrives.
        Intent[] i = new Intent[1];
        game.await(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null);
        return i[0];
    }

    /** Calls a @JavascriptInterface method of the page's bridge object, as the WebView does. */
    private static Object js(Object bridge, String name, Object... args) throws Exception {
        // The first declared method with a matching name and argument count wins, so overloads of
        // equal arity are told apart by nothing; setAccessible covers bridge classes that are not
        // public, and a miss fails the test.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }
}
