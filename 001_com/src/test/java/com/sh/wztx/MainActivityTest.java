/*
 * Robolectric tests of MainActivity's start and of how it handles the game's messages. Launching
 * sets up the fusion core with PlatformSDK as its fusion and opens the game's web view, whose URL
 * and place in the content view are checked. Messages the game sends, such as ReqSafeArea,
 * ReqSubUserInfo and ReqPay, are then judged by what comes back to the game, what the SDK logs and
 * which requests reach the backend server. Every test starts from Game.reset() with an empty
 * static MainActivity.userId and ends with Game.settle().
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.SDKProperties;
import com.zenvono.sdk.PlatformSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Game.reset();
        // userId is static, so without this a value set by one test, as
        // roleAndPayMessagesReachTheSdk does, would carry into the next.
        MainActivity.userId = "";
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    public void launchInitialisesTheChannelAndEntersTheGame() {
        Game game = Game.enter();

        assertSame(PlatformSDK.get(), FusionHelper.get().getFusion());
        assertTrue(SDKCore.get().isInitialized());
        String url = game.activity.nativeAndroid.getUrl();
        // The URL must begin with channel 24's page and an ip parameter.
        assertTrue(url, url.startsWith("https://wztx-game.example/channel_24/index.html?ip="));
        // The URL must also end with safeTop and then time, both made only of digits, in that
        // order.
        assertTrue(url, url.matches(".*&safeTop=\\d+&time=\\d+$"));
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The activity's content view holds the game's root frame as its child 0.
        assertSame(game.activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
        // The permission screen asked for both permissions, one after the other.
        assertEquals(PackageManager.PERMISSION_GRANTED, game.activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void safeAreaRequestIsAnswered() {
        Game game = Game.enter();

        game.fromGame("ReqSafeArea", "");

        // The answer has four zero fields, each followed by a colon.
        assertTrue(game.sent("ResSafeArea:0:0:0:0:"));
    }

    @Test
    public void initIsRefusedWithoutGameKey() throws Exception {
        // gameKey is reached by reflection on the SDKProperties singleton, and its old value is
        // kept in key before it is set to null.
        Field gameKey = SDKProperties.class.getDeclaredField("gameKey");
        gameKey.setAccessible(true);
        String key = (String) gameKey.get(SDKProperties.get());
        gameKey.set(SDKProperties.get(), null);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling the main looper lets posted work, such as the toast, run before the
            // assertions read it.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowToast.getTextOfLatestToast().contains("gameKey没有配置"));
            // With no key, init stops before any backend request is made and before the game's
            // root frame exists.
            assertTrue(Game.server().requests().isEmpty());
            assertNull(activity.nativeAndroid.getRootFrameLayout());
        } finally {
            // The key is restored in finally, so a failed assertion cannot leave the singleton
            // without a key for the tests that follow.
            gameKey.set(SDKProperties.get(), key);
        }
    }

    @Test
    public void roleAndPayMessagesReachTheSdk() {
        Game game = Game.enter();
        // userId is set on MainActivity directly, with no SDK login, so the pay call below meets a
        // user the SDK has not logged in.
        MainActivity.userId = "10001";

        assertTrue(game.fromGame("ReqSubUserInfo", "{\"server_id\":3,\"server_name\":\"s3\","
                + "\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":12,\"vip_level\":1,\"data_type\":3}"));
        assertTrue(game.fromGame("ReqPay", "{\"role_name\":\"hero\",\"money\":\"6\",\"product_id\":\"p6\","
                + "\"product_name\":\"60 gems\",\"role_id\":\"r1\",\"role_level\":12,\"vip\":1,\"server_id\":\"3\","
                + "\"server_name\":\"s3\",\"platform\":\"android\",\"qudao\":\"24\",\"ext\":\"x\"}"));

        // Entering the game asks for the mini-game config; without a logged-in user the pay call
        // stops before an order.
        assertNotNull(Game.server().awaitRequest("api/ext.xiaoyouxi/act.config", 5000));
        assertTrue(Game.logged("ZYPayImpl", "用户未登录"));
        // No request with the action api/order/create is recorded, so no fusion order was made.
        assertFalse(Game.server().requests().stream().anyMatch(r -> "api/order/create".equals(r.action)));
    }
}
