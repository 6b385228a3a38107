/*
 * Robolectric tests of the push socket opened after login. loggedIn creates an account, logs in,
 * waits until the backend sees a socket with the account's token and lets the welcome toast
 * expire. push then sends one typed JSON message over that socket. Each test checks what the
 * message leads to: a dialog, a toast, a started activity, a view added through the activity's
 * WindowManager, or a request back to the server. Closes are driven from the server with WebSocket
 * close codes, and tearDown destroys the launched activity, if there is one, before Game.settle().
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
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.support.dialog.BoundPhoneDialog;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.NoticeImageDialog2;
import com.zenvono.sdk.support.dialog.NoticeTextDialog2;
import com.zenvono.sdk.support.dialog.RealNameDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import standin.backend.Accounts;

/** The push socket after login and what its messages show. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * game is set by loggedIn. It stays null in a test that never logs in, which is why tearDown
     * checks it.
     */
    private Game game;
    /**
     * The account's token is the address that pushes are sent to.
     */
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
    public void helloIsAnsweredAndTheHeartbeatKept() {
        loggedIn();
        game.await(() -> !Game.server().requests("hello").isEmpty());
        // The first connection reports connection_num "1".
        assertEquals("1", Game.server().requests("hello").get(0).param("connection_num"));
        // The main looper is moved on by two heartbeat intervals; the await then gives the
        // heartbeats time to reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.server().settings().getHeartbeatInterval() * 2));
        game.await(() -> Game.server().requests("heartbeat").size() >= 2);
    }

    @Test
    public void bindMobileAndAttestOpenTheirDialogs() throws Exception {
        loggedIn();
        push("bind_mobile", new JSONObject().put("closable", true));
        assertNotNull(game.awaitDialog(BoundPhoneDialog.class));
        push("attest", new JSONObject().put("closable", false));
        // With closable false, the RealNameDialog's cancel button is not shown.
        assertFalse(game.awaitDialog(RealNameDialog.class).findViewById(R.id.btn_cancel).isShown());
    }

    @Test
    public void logoutShowsAFixedDialogThatChangesAccount() throws Exception {
        loggedIn();
        push("logout", new JSONObject().put("message", "账号在别处登录"));
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);
        assertEquals("账号在别处登录", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        dialog.findViewById(R.id.tv_affirm).performClick();
        // Confirming makes TwAPI log the result "547 true", after which SDKCore reports that no
        // one is logged in.
        game.await(() -> heard("547 true"));
        assertFalse(SDKCore.get().isLogin());
    }

    @Test
    public void messageOpenAndToastShowTheirContent() throws Exception {
        loggedIn();
        push("message", new JSONObject().put("content", "<b>维护</b>通知"));
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);
        // The HTML in content is shown as plain text, with its tags dropped.
        assertEquals("维护通知", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());

        push("toast", new JSONObject().put("text", "欢迎"));
        game.await(() -> "欢迎".equals(ShadowToast.getTextOfLatestToast()));

        push("open", new JSONObject().put("url", "https://sdk.example/pages/event.html").put("full_screen", false));
        Intent[] open = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so the loop skips
        // earlier starts until an ActivityWeb intent appears. The one-slot array lets the lambda
        // hand that intent out.
        game.await(() -> (open[0] = shadowOf(game.activity).getNextStartedActivity()) != null
                && open[0].getComponent() != null
                && ActivityWeb.class.getName().equals(open[0].getComponent().getClassName()));
        assertEquals("https://sdk.example/pages/event.html", open[0].getStringExtra("URL"));
        // The default passed here is true, so reading false shows the extra was set from
        // full_screen.
        assertFalse(open[0].getBooleanExtra("fullscreen", true));
    }

    @Test
    public void broadcastShowsTheMarqueeForItsTimeAndRoutesItsClick() throws Exception {
        loggedIn();
        push("broadcast", new JSONObject().put("content", "全服活动开启").put("duration", 5)
                .put("click_value", "afsdk://go_gift").put("click_type", 0));
        View[] window = new View[1];
        game.await(() -> (window[0] = broadcastWindow()) != null);
        assertEquals("全服活动开启", ((TextView) window[0].findViewById(R.id.tv_content)).getText().toString());

        window[0].performClick();
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        // The click starts an activity whose key_event_name is "gift".
        assertEquals("gift", intent.getStringExtra("key_event_name"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the 5 s duration, the window is no longer attached.
        assertFalse(window[0].isAttachedToWindow());
    }

    @Test
    public void aBroadcastWhoseWindowWentWithItsActivityLetsTheNextOneShow() throws Exception {
        loggedIn();
        JSONObject broadcast = new JSONObject().put("content", "全服活动开启").put("duration", 5)
                .put("click_value", "").put("click_type", 0);
        push("broadcast", broadcast);
        View[] window = new View[1];
        game.await(() -> (window[0] = broadcastWindow()) != null);
        // As the system closes an activity's windows when it is destroyed.
        game.activity.getWindowManager().removeViewImmediate(window[0]);
        // The duration runs out with the window already removed, yet the second broadcast must
        // still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        push("broadcast", broadcast);
        game.await(() -> broadcastWindow() != null);
    }

    @Test
    public void textNoticeShowsAtMostItsCountPerDay() throws Exception {
        loggedIn();
        // show_times is 1.
        JSONObject notice = new JSONObject().put("id", 31).put("type", 3).put("title", "公告")
                .put("content", "停服维护").put("button_value", "").put("show_times", 1);
        push("notice", notice);
        game.awaitDialog(NoticeTextDialog2.class).findViewById(R.id.anfan_btn_confirm).performClick();
        push("notice", notice);
        // The toast is pushed after the second notice. Once it is seen, the second notice has been
        // handled, so counting the shown NoticeTextDialog2 instances is meaningful.
        push("toast", new JSONObject().put("text", "后到"));
        game.await(() -> "后到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeTextDialog2).count());
    }

    @Test
    public void imageNoticeSendsDoNotShowForItsDays() throws Exception {
        loggedIn();
        push("notice", new JSONObject().put("id", 32).put("type", 2).put("title", "活动")
                .put("image", "https://sdk.example/images/notice.png").put("button_value", "")
                .put("expire_day", 3));
        NoticeImageDialog2 dialog = game.awaitDialog(NoticeImageDialog2.class);
        TextView noRemind = dialog.findViewById(R.id.tv_no_remind);
        // expire_day 3 fills in this label.
        assertEquals("3日不再弹出", noRemind.getText().toString());
        // Tapping the label and then the close icon makes the server record notice 32 as no-show.
        // The id was pushed as a number and is checked as the string "32".
        noRemind.performClick();
        assertTrue(Game.showsWord(dialog.findViewById(R.id.iv_close)));
        dialog.findViewById(R.id.iv_close).performClick();

        game.await(() -> Game.server().user().noticeNoShow(account, "32"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void indulgeAsksForRealName() throws Exception {
        loggedIn();
        // code 125 with this content first shows a CommonDialog; confirming it opens
        // RealNameDialog.
        push("indulge", new JSONObject().put("code", 125).put("content", "请先实名"));
        game.awaitDialog(CommonDialog.class).findViewById(R.id.tv_affirm).performClick();
        assertNotNull(game.awaitDialog(RealNameDialog.class));
    }

    @Test
    public void closeForAnInvalidLoginEndsInChangeAccount() {
        loggedIn();
        // The server closes the socket with code 4003 and a reason, and the dialog shows that
        // reason.
        Game.server().push().close(null, 4003, "账号正在使用中");
        CommonDialog dialog = game.awaitDialog(CommonDialog.class);
        assertEquals("账号正在使用中", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        dialog.findViewById(R.id.tv_affirm).performClick();
        game.await(() -> heard("547 true"));
        // After the change of account, no socket is left open for any token.
        assertTrue(Game.server().push().openTokens().isEmpty());
    }

    @Test
    public void aSocketCutBeforeLogoutIsNotOpenedAgain() {
        loggedIn();
        // Code 1006 with no reason is a cut, which the client logs as onFailure under
        // WebSocketCore.
        Game.server().push().close(null, 1006, null);
        game.await(() -> Game.logged("WebSocketCore", "onFailure"));
        TwAPI.getInstance().logout(game.activity);
        game.await(() -> heard("547 true"));
        // Past the 10 s retry the cut scheduled: no socket, so no login-expired dialog either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Running 1 s more gives any late dialog time to appear before the check below.
        game.run(1000);
        assertNull(Game.shownDialog(CommonDialog.class));
    }

    private void loggedIn() {
        account = Game.server().account().createAccount("player08", "secret123");
        game = Game.enter();
        game.login("player08", "secret123");
        // The backend must see a socket open with this token within 5 s.
        assertTrue(Game.server().push().awaitOpen(account.token, 5000));
        // The welcome toast over the game is gone after its 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    private void push(String type, JSONObject data) {
        // The push call must return 1; the test fails here if the message did not go out.
        assertEquals(1, Game.server().push().push(account.token, type, data));
    }

    /**
     * Returns the first view that holds tv_content and is still attached, or null if there is
     * none.
     */
    private View broadcastWindow() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(game.activity.getWindowManager())).getViews();
        for (View view : views) {
            // isAttachedToWindow skips views that have already been removed.
            if (view.findViewById(R.id.tv_content) != null && view.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }

    private static boolean heard(String result) {
        return Game.logged("TwAPI", "onResult: " + result);
    }
}
