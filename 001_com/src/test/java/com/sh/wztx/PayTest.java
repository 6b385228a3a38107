/*
 * Robolectric tests of payment, starting from the game's ReqPay message. loggedInWithRole creates
 * or reuses the account, enters the game, logs in and reports a role. pay() sends ReqPay and
 * returns the ActivityPay screen that opens, and choosePayStyle picks a row in
 * SelectPayStyleDialog. Results are read in three places: the backend's fusion and channel orders,
 * the screen's views, and the "pay ..." line logged under the eltator tag. PayTask and
 * WechatPayPlugin hold their outcomes in static fields that are reset to cancelled before each
 * test, so a test that wants success or failure must set them before btnPay is pressed.
 */
package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.pay.ActivityPay;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.support.dialog.ChoiceCouponDialog;
import com.zenvono.sdk.support.dialog.FmoneyChoiceDialog;
import com.zenvono.sdk.support.dialog.SelectPayStyleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Accounts;
import standin.backend.BackendServer;
import standin.backend.FusionActions;
import standin.backend.PayActions;

/** The game's pay message through the fusion core, the channel's pay screen and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * This is the account that order() looks up. A test may create it with coupons or a balance
     * before calling loggedInWithRole, which then reuses it instead of making a new one.
     */
    private Accounts.Account account;

    @Before
    public void setUp() {
        Game.reset();
        MainActivity.userId = "";
        // These static outcome fields decide how the payment libraries answer. Resetting them
        // keeps a success set in one test from leaking into the next.
        PayTask.resultStatus = PayTask.STATUS_CANCELLED;
        WechatPayPlugin.respCode = WechatPayPlugin.RESP_CANCELLED;
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    public void payMessageOpensThePayScreenWithProductAndAmount() {
        Game game = loggedInWithRole();

        ActivityPay screen = pay(game, "6");

        FusionActions.Order fusion = Game.server().fusion().orders().get(0);
        // Worked example: money "6" reaches the fusion order as the fee "6.0".
        assertEquals("6.0", fusion.params.optString("fee"));
        assertEquals(account.openid, fusion.openid);
        PayActions.Order order = order();
        // The same amount reaches the channel order as 600 cents.
        assertEquals(600, order.feeCents);
        // The channel order's vorderid is the fusion order's id, which is what links the two
        // orders.
        assertEquals(fusion.orderId, order.vorderid);
        assertEquals("60元宝", text(screen, R.id.tvGoodsName));
        // The amount is shown with two decimals, so "6" becomes ￥6.00.
        assertEquals("￥6.00", text(screen, R.id.tvAmount));
    }

    @Test
    public void unpaidAlipayReportsFailureAndLeavesTheOrderUnpaid() {
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");

        choosePayStyle(game, screen, R.id.linearPayAlipay);
        screen.findViewById(R.id.btnPay).performClick();

        // resultStatus was left at cancelled by setUp, so the Alipay call does not pay and the
        // game is told "pay fail".
        assertEquals("pay fail", payResult(game));
        assertTrue(logged("onResult: 819 false " + order().vorderid));
        assertEquals("alipay", order().channel);
        // The order records alipay as its channel but stays PAYING rather than paid.
        assertEquals(PayActions.PAYING, order().status);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedAlipayTellsThePlayerWhy() {
        // This is set before the pay screen opens, so Alipay answers failed instead of cancelled,
        // and the player sees a toast.
        PayTask.resultStatus = PayTask.STATUS_FAILED;
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");

        choosePayStyle(game, screen, R.id.linearPayAlipay);
        screen.findViewById(R.id.btnPay).performClick();

        assertEquals("pay fail", payResult(game));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatH5OpensThePayPageAndLeavingItUnpaidCancels() {
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");

        choosePayStyle(game, screen, R.id.linearPayWeixin);
        screen.findViewById(R.id.btnPay).performClick();
        // With no setPayMethod call, WeChat pays through an ActivityWeb page (payType 2), and the
        // page's URL carries the order's order_sn.
        ActivityWeb page = game.started(screen, ActivityWeb.class);
        String url = page.getIntent().getStringExtra("URL");
        assertTrue(url, url.contains("order_sn=" + order().orderSn));
        assertEquals(2, order().payType);
        assertTrue(Game.showsWord(page.findViewById(R.id.ivBack)) && Game.showsWord(page.findViewById(R.id.ivClose)));
        page.findViewById(R.id.ivClose).performClick();
        // The page's result code is handed back to the pay screen through Robolectric's
        // receiveResult, standing in for the result a real system would deliver when the page
        // finishes.
        shadowOf(screen).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);

        assertEquals("pay fail", payResult(game));
        assertEquals(PayActions.PAYING, order().status);
    }

    @Test
    public void wechatAppPaysThroughThePlugin() {
        // Method 1 for wechat sends the payment through WechatPayPlugin instead of the web page.
        // It is set before login so that the order is made with it, giving payType 1.
        Game.server().pay().setPayMethod("wechat", 1);
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");
        // Success is set after the pay screen opens but before btnPay is pressed, which is when
        // the plugin answers.
        WechatPayPlugin.respCode = WechatPayPlugin.RESP_SUCCESS;

        choosePayStyle(game, screen, R.id.linearPayWeixin);
        screen.findViewById(R.id.btnPay).performClick();

        assertEquals("pay success", payResult(game));
        assertEquals("nowpay_wechat", order().channel);
        assertEquals(1, order().payType);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void chosenCouponAndFCoinsChangeTheAmountSent() {
        // The asserted amounts fit 6 yuan, less a coupon, less 3 F-coins. At first the screen
        // shows ￥1.00, which is 6 − 2 − 3. After picking the 1-yuan coupon it shows ￥2.00, which
        // is 6 − 1 − 3 and matches the 200 cents awaited at the end.
        account = Game.server().account().createAccount("payer01", "secret123");
        Game.server().pay().addCoupon(account, "满5减2", 200, 500);
        String small = Game.server().pay().addCoupon(account, "减1", 100, 0);
        Game.server().pay().setBalance(account, 3);
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");
        assertEquals("￥1.00", text(screen, R.id.tvAmount));

        screen.findViewById(R.id.rlCoupon).performClick();
        // Clicking position 1 of lv_pay picks the second coupon row, whose key must later be sent
        // as coupon_key, the same as small.
        ChoiceCouponDialog coupons = game.awaitDialog(ChoiceCouponDialog.class);
        ((ListView) coupons.findViewById(R.id.lv_pay)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.rlFCoin).performClick();
        FmoneyChoiceDialog coins = game.awaitDialog(FmoneyChoiceDialog.class);
        // The row that holds fmoney_nums is then clicked, not the number view itself.
        assertTrue(Game.showsWord(coupons.findViewById(R.id.iv_back)) && Game.showsWord(coins.findViewById(R.id.iv_back)));
        ((android.view.View) coins.findViewById(R.id.fmoney_nums).getParent()).performClick();
        assertEquals("￥2.00", text(screen, R.id.tvAmount));
        // A landscape phone: the card scrolls to its pay button.
        assertTrue(Game.scrollsIntoView(screen.findViewById(R.id.btnPay)));
        choosePayStyle(game, screen, R.id.linearPayAlipay);
        screen.findViewById(R.id.btnPay).performClick();

        BackendServer.ApiRequest sent = Game.server().awaitRequest("api/pay/alipay/request", 5000);
        // The Alipay request carries the chosen coupon's key and the 3 F-coins as balance.
        assertEquals(small, sent.param("coupon_key"));
        assertEquals("3", sent.param("balance"));
        // realFeeCents is changed on the server while it handles the request, so the test waits
        // for 200 instead of asserting at once.
        game.await(() -> order().realFeeCents == 200);
    }

    @Test
    public void orderCoveredByCouponAndFCoinsIsPaidByTheServer() {
        account = Game.server().account().createAccount("payer01", "secret123");
        Game.server().pay().addCoupon(account, "减3.5", 350, 0);
        Game.server().pay().setBalance(account, 9);
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "10");
        // The coupon and the F-coins cover the full 10, so no pay style is chosen and btnPay is
        // pressed straight away.
        assertEquals("￥0.00", text(screen, R.id.tvAmount));

        screen.findViewById(R.id.btnPay).performClick();

        assertEquals("pay success", payResult(game));
        // With nothing left to pay through a channel, the server marks the order paid by itself.
        assertTrue(order().isPaid());
        // 6.50 left after the coupon: 7 whole F-coins cover it.
        assertEquals(2, Game.server().pay().balance(account));
    }

    @Test
    public void closingThePayScreenCancels() {
        Game game = loggedInWithRole();
        ActivityPay screen = pay(game, "6");
        // The close icon must carry the word 关闭, as read by Game.wordOver.
        assertEquals("关闭", Game.wordOver(screen.findViewById(R.id.ivClose)));

        Game.tapThrough(screen.findViewById(R.id.ivClose));

        assertEquals("pay fail", payResult(game));
        assertTrue(screen.isFinishing());
        // Closing before any pay style was tried leaves the order CREATED, unlike the PAYING left
        // behind once a channel has been tried.
        assertEquals(PayActions.CREATED, order().status);
    }

    @Test
    public void payIsRefusedBeforeLoginAndBeforeARoleReport() {
        Game.server().account().createAccount("payer01", "secret123");
        Game game = Game.enter();

        sendPay(game, "6");
        // Before login, no fusion order request arrives within 300 ms, and awaitRequest returns
        // null.
        assertNull(Game.server().awaitRequest("api/order/create", 300));

        game.login("payer01", "secret123");
        sendPay(game, "6");
        // Once logged in but before any ReqSubUserInfo, pay stops at this toast and no channel
        // order is requested.
        game.await(() -> "用户未设置角色信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Game.server().awaitRequest("api/pay/order/create", 300));
        // The game is sent no pay result at all in either case.
        assertNull(payResult());
    }

    @Test
    public void failedFusionOrderReportsFailureWithoutAChannelOrder() {
        Game game = loggedInWithRole();

        // With money "0", the backend answers the fusion order/create with code 2, the game is
        // told "pay fail", and no channel order exists.
        sendPay(game, "0");

        assertEquals("pay fail", payResult(game));
        // A timeout of 0 works here because the request was already recorded by the time payResult
        // saw the logged line.
        assertEquals(2, Game.server().awaitRequest("api/order/create", 0).answer.optInt("code"));
        assertTrue(Game.server().pay().orders().isEmpty());
    }

    private Game loggedInWithRole() {
        // Keeps an account that a test made earlier with coupons or a balance.
        if (account == null) {
            account = Game.server().account().createAccount("payer01", "secret123");
        }
        Game game = Game.enter();
        game.login("payer01", "secret123");
        // Without this role report, pay stops at the toast checked in
        // payIsRefusedBeforeLoginAndBeforeARoleReport.
        game.fromGame("ReqSubUserInfo", "{\"server_id\":1,\"server_name\":\"S1\",\"role_id\":\"r1\","
                + "\"role_name\":\"Hero\",\"role_level\":10,\"vip_level\":0,\"data_type\":3}");
        return game;
    }

    private void sendPay(Game game, String money) {
        // Only money varies; the role fields match the role report in loggedInWithRole.
        game.fromGame("ReqPay", "{\"role_name\":\"Hero\",\"money\":\"" + money + "\",\"product_id\":\"p60\","
                + "\"product_name\":\"60元宝\",\"role_id\":\"r1\",\"role_level\":10,\"vip\":0,\"server_id\":\"1\","
                + "\"server_name\":\"S1\",\"platform\":\"android\",\"qudao\":\"24\",\"ext\":\"x1\"}");
    }

    /** The game pays; the channel's pay screen it opens. */
    private ActivityPay pay(Game game, String money) {
        // What login started from the game's screen (a permission request) is not the pay screen.
        while (shadowOf(game.activity).getNextStartedActivity() != null) {
        }
        // Each getNextStartedActivity call in the loop above removes one intent, so the next
        // activity started is the one sent after ReqPay.
        sendPay(game, money);
        return game.started(game.activity, ActivityPay.class);
    }

    private static void choosePayStyle(Game game, ActivityPay screen, int row) {
        screen.findViewById(R.id.rlPayStyle).performClick();
        SelectPayStyleDialog dialog = game.awaitDialog(SelectPayStyleDialog.class);
        assertTrue(Game.showsWord(dialog.findViewById(R.id.ivBack)));
        Game.click(dialog, row);
    }

    private PayActions.Order order() {
        // account must be set. Each test makes at most one channel order, so the first order for
        // the account's ucid is the one under test.
        return Game.server().pay().orders(account.ucid).get(0);
    }

    private static String text(ActivityPay screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What MainActivity.onPayResult logged, once it has. */
    private static String payResult(Game game) {
        // The result line may appear only after more main-looper work, so this waits until
        // payResult() finds it.
        game.await(() -> payResult() != null);
        return payResult();
    }

    private static String payResult() {
        // The first eltator line starting with "pay " is returned; null means no result has been
        // logged yet.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("eltator")) {
            if (item.msg.startsWith("pay ")) {
                return item.msg;
            }
        }
        return null;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TwAPI")) {
            // The whole message must match, not just a prefix.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
