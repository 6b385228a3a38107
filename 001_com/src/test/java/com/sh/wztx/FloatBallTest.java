/*
 * Exercises the float ball once a player is logged in. loggedIn sets up that state: it creates an
 * account, enters, logs in, waits for the ball and the push socket, and advances virtual time past
 * the welcome toast. Touches go straight to the ball view as MotionEvents. Positions are read from
 * the bar, the ball's parent, after idleFor advances the main looper's clock. The ball's menu
 * opens in a window of its own, so its views are found through Game.menuView, not the activity's
 * decor view. tearDown destroys the activity of any test that got as far as loggedIn before
 * draining the looper.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.dialog.NoticeTextDialog2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The float ball after login: drag, menu, red dots, the ball's notice and the fusion core's calls. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Set only by loggedIn; stays null when a test fails earlier, hence the check in tearDown.
     */
    private Game game;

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
    public void dragSnapsToTheEdgeAndTapOpensTheMenuWhoseMyAccountOpensTheUserCenter() {
        // No icon of the operator's to download: the ball keeps its own picture.
        Game.server().account().setBallSetting("", null);
        View ball = loggedIn();
        int width = game.activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(Game.showsWord(ball));

        // Dragging from x 10 to three quarters of the width and releasing there should leave the
        // bar flush with the right edge. For example, with a 320-pixel screen and a 40-pixel ball,
        // the drop is at 240 and the bar settles at 320 - 40 = 280.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width * 3 / 4, 220);
        touch(ball, MotionEvent.ACTION_UP, width * 3 / 4, 220);
        // One second of virtual time lets the snap to the edge finish before X is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(width - ball.getWidth(), (int) bar().getX());

        tap(ball);
        Game.menuView(game.activity, R.id.menu_user).performClick();
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(ActivityUserCenter.class.getName(), intent.getComponent().getClassName());
        assertEquals("myaccount", intent.getStringExtra("key_event_name"));
        // Choosing a menu entry closes the menu's window, so the view is gone.
        assertNull(Game.menuView(game.activity, R.id.menu_user));
        // 5 s after the last touch the ball tucks half off the edge, with its own picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // With the same numbers the tucked bar sits at 320 - 40 / 2 = 300, half its ball past the
        // edge.
        assertEquals(width - ball.getWidth() / 2, (int) bar().getX());
        assertTrue(Game.showsWord(ball));
    }

    @Test
    public void menuServiceOpensTheServicePage() {
        tap(loggedIn());
        Game.menuView(game.activity, R.id.menu_service).performClick();
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), intent.getComponent().getClassName());
        // The page URL comes from the service settings the server sends on init.
        assertEquals(Game.server().settings().init().optJSONObject("service").optString("page"),
                intent.getStringExtra("URL"));
    }

    @Test
    public void captureHidesTheBallUntilTheGameEnablesIt() {
        tap(loggedIn());
        Game.menuView(game.activity, R.id.menu_capture).performClick();
        assertFalse(FloatBall.getFloatBall().isShowing());
        // A pause and resume alone does not bring the ball back after capture.
        game.controller.pause().resume();
        assertNull(view(R.id.iv_bar));

        // Showing needs enabling first; afterwards show and hide add and remove the bar view.
        SDKCore.get().getApi().enableFloatBall(true);
        SDKCore.get().getApi().showFloatBall(true);
        assertTrue(SDKCore.get().getApi().isShowingFloatBall());
        assertNotNull(view(R.id.iv_bar));
        SDKCore.get().getApi().showFloatBall(false);
        assertFalse(SDKCore.get().getApi().isShowingFloatBall());
        assertNull(view(R.id.iv_bar));
    }

    @Test
    public void pushedCountsShowTheRedDotAndTapOpensThatPage() throws Exception {
        View ball = loggedIn();
        // Two gifts and one activity pushed to the null target (the same one awaitOpen checked)
        // light the right-hand red dot.
        Game.server().push().push(null, "new_gamegift", new JSONObject().put("gamegift_num", 2).put("activity_num", 1));
        game.await(() -> view(R.id.iv_red_right).getVisibility() == View.VISIBLE);

        // With a red dot lit, a tap skips the menu and opens the user center on the activity page,
        // clearing the dot.
        tap(ball);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("activity", intent.getStringExtra("key_event_name"));
        assertEquals(View.GONE, view(R.id.iv_red_right).getVisibility());
        // The center opens on 活动; 礼包 keeps its red point until the player opens it.
        ActivityController<ActivityUserCenter> center = Robolectric.buildActivity(ActivityUserCenter.class, intent).setup();
        assertFalse(redPoint(center.get(), "activity"));
        assertFalse(redPoint(center.get(), "messages"));
        assertTrue(redPoint(center.get(), "gift"));
        Game.menuItem(center.get(), "gift").view.performClick();
        assertFalse(redPoint(center.get(), "gift"));
        // Opening the gift page also resets the ball's gift count to 0.
        assertEquals(0, FloatBall.getFloatBall().getRedPointData().getGiftCount());
        center.pause().stop().destroy();
    }

    private static boolean redPoint(ActivityUserCenter center, String event) {
        return Game.menuItem(center, event).view.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noticeOfTheBallSettingShowsOnceOnTap() throws Exception {
        Game.server().account().setBallSetting(null, new JSONObject().put("id", 7).put("type", 3)
                .put("title", "公告").put("content", "<b>开服</b>").put("button_text", "知道了").put("button_type", 0).put("button_value", ""));
        View ball = loggedIn();
        // The notice counts as pending while the parameter's ball setting is non-null.
        game.await(() -> ballNotice());

        tap(ball);
        NoticeTextDialog2 notice = game.awaitDialog(NoticeTextDialog2.class);
        assertTrue(Game.showsWord(((ViewGroup) notice.findViewById(R.id.rl_notice_close)).getChildAt(0)));
        // Showing the notice clears the setting, so a later tap does not show it again.
        assertFalse(ballNotice());
    }

    private static boolean ballNotice() {
        return ZenvoNoGame.getInstance().getParameter().getBallSetting() != null;
    }

    private View loggedIn() {
        Game.server().account().createAccount("player08", "secret123");
        // is_bar_jump is set to 0 before enter so init picks it up.
        Game.server().settings().setOption("others", "is_bar_jump", 0);
        game = Game.enter();
        game.login("player08", "secret123");
        game.await(() -> FloatBall.getFloatBall().isShowing() && view(R.id.iv_bar) != null);
        // The push socket must be open before the test pushes anything to it.
        assertTrue(Game.server().push().awaitOpen(null, 5000));
        // The welcome toast over the game blocks the ball for its 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return view(R.id.iv_bar);
    }

    private View view(int id) {
        // Only searches the activity's own window; the menu's views need Game.menuView.
        return game.activity.getWindow().getDecorView().findViewById(id);
    }

    private View bar() {
        return (View) view(R.id.iv_bar).getParent();
    }

    private void tap(View ball) {
        // Down and up at the same point with no move in between count as a tap, not a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
