package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.SDKProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        SDKCore.get().setInitialized(false);
        SDKCore.get().setUserInfo(null);
        MainActivity.userId = "";
    }

    /** Starts MainActivity and runs the looper until the game view is up or 5 s pass. */
    private MainActivity start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 500 && activity.nativeAndroid.getRootFrameLayout() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void launchInitialisesTheSdkAndEntersTheGame() throws Exception {
        MainActivity activity = start();

        assertTrue(SDKCore.get().isInitialized());
        String url = activity.nativeAndroid.getUrl();
        assertTrue(url, url.startsWith("https://wztx-game.example/channel_24/index.html?ip="));
        assertTrue(url, url.matches(".*&safeTop=\\d+&time=\\d+$"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
        assertTrue(activity.nativeAndroid.dispatchFromGame("ReqPay", "{}"));
        assertTrue(activity.nativeAndroid.dispatchFromGame("ReqSubUserInfo", "{}"));
    }

    @Test
    public void channelIdComesFromTheManifest() throws Exception {
        MainActivity activity = start();

        assertEquals("24", activity.GetCurChannelId());
        assertEquals("/sdcard/egretGame/channel_24/", activity.nativeAndroid.config.preloadPath);
    }

    @Test
    public void safeAreaRequestIsAnswered() throws Exception {
        MainActivity activity = start();

        activity.nativeAndroid.dispatchFromGame("ReqSafeArea", "");

        assertTrue(activity.nativeAndroid.getCallsToGame().contains("ResSafeArea:0:0:0:0:"));
    }

    @Test
    public void initIsRefusedWithoutGameKey() throws Exception {
        Field gameKey = SDKProperties.class.getDeclaredField("gameKey");
        gameKey.setAccessible(true);
        String key = (String) gameKey.get(SDKProperties.get());
        gameKey.set(SDKProperties.get(), null);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowToast.getTextOfLatestToast().contains("gameKey没有配置"));
            assertFalse(SDKCore.get().isInitialized());
            assertNull(activity.nativeAndroid.getRootFrameLayout());
        } finally {
            gameKey.set(SDKProperties.get(), key);
        }
    }

    @Test
    public void roleAndPayMessagesReachTheSdk() throws Exception {
        MainActivity activity = start();
        MainActivity.userId = "10001";

        activity.nativeAndroid.dispatchFromGame("ReqSubUserInfo", "{\"server_id\":3,\"server_name\":\"s3\","
                + "\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":12,\"vip_level\":1,\"data_type\":3}");
        activity.nativeAndroid.dispatchFromGame("ReqPay", "{\"role_name\":\"hero\",\"money\":\"6\",\"product_id\":\"p6\","
                + "\"product_name\":\"60 gems\",\"role_id\":\"r1\",\"role_level\":12,\"vip\":1,\"server_id\":\"3\","
                + "\"server_name\":\"s3\",\"platform\":\"android\",\"qudao\":\"24\",\"ext\":\"x\"}");

        // Without a logged-in user the role report fails and the pay call stops before an order.
        assertTrue(logged("TwAPI", "onResult: 551 false"));
        assertTrue(logged("ZYPayImpl", "用户未登录"));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
