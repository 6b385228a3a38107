package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.libx.CheckPermissionActivity;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.MD5Util;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.pay.ActivityPay;
import com.zenvono.sdk.function.web.ActivityWeb;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.dialog.RedPacketDialog;
import com.zenvono.sdk.support.dialog.ShareDialog;
import com.zenvono.sdk.support.dialog.AmountDialog;
import com.zenvono.sdk.support.dialog.SelectPayStyleDialog;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.UserMenuItem;
import com.zenvono.sdk.support.FloatBall;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.WelcomeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.backend.Accounts;
import standin.backend.PayActions;
import standin.backend.Settings;
import standin.backend.UserActions;

/** The user center opened from the float ball after login, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private static final String PAGES = Settings.PAGES;

    /**
     * Set by openCenter; its await polls a condition while the looper runs, and every wait in
     * these tests goes through it.
     */
    private Game game;
    /**
     * Kept by started so a later intent (the coupon links) can be delivered to the already open
     * center with newIntent.
     */
    private ActivityController<?> centerController;
    /**
     * JUnit builds a fresh instance per test, so this starts null. A test that creates player01
     * itself before openCenter gets its customised account logged in; otherwise openCenter creates
     * a plain one.
     */
    private Accounts.Account account;

    @Before
    public void setUp() {
        Game.reset();
        // The ball is a singleton bound to the first game activity; each test has its own.
        FloatBall.getFloatBall().destroy();
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void sideMenuFromInitDataOpensEachPage() {
        // The qualifiers give a small landscape phone, so the six menu items do not all fit and
        // the last one has to be scrolled to.
        ActivityUserCenter center = openCenter();
        ViewGroup nav = center.findViewById(R.id.ll_nav);
        String[] names = {"我的", "消息中心", "礼包", "活动", "客服", "更多"};
        assertEquals(names.length, nav.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View item = nav.getChildAt(i);
            item.performClick();
            // Each menu view carries its UserMenuItem as its tag. The title is read only once that
            // item's fragment is visible, because the switch is not immediate.
            game.await(() -> ((UserMenuItem) item.getTag()).fragment.isVisible());
            assertEquals(names[i], Game.title(center));
        }
        // A landscape phone: the menu scrolls to its last item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second idle before this check lets the menu's scroll run.
        assertTrue(Game.scrollsIntoView(nav.getChildAt(names.length - 1)));
    }

    @Test
    public void myAccountFromBallMenuShowsProfileKeepsAutoLoginAndQuits() {
        // Profile fields are set before openCenter so the login response already carries them.
        account = Game.server().account().createAccount("player01", "secret123");
        account.nickname = "Hero";
        account.mobile = "13812345678";
        account.isReal = true;
        account.realName = "张三丰";
        // With is_bar_jump at 0, openCenter goes through the ball's menu and taps its user item
        // instead of the ball opening the center directly.
        Game.server().settings().setOption("others", "is_bar_jump", 0);
        ActivityUserCenter center = openCenter();

        assertEquals("Hero", text(center, R.id.tv_nick_name));
        assertEquals("player01", text(center, R.id.tv_account_id));
        // The phone is masked to its first three and last four digits, and the real name keeps
        // only its first character.
        assertEquals("138****5678", text(center, R.id.tv_phone));
        assertEquals("张**", text(center, R.id.tv_real_name));
        CompoundButton autoLogin = find(center, R.id.tb_auto_login);
        assertTrue(autoLogin.isChecked());
        autoLogin.performClick();
        // The default true means this passes only if false was actually stored.
        assertFalse(SpUtil.getBoolean("SP_LOGIN", "LOGIN_AUTO", true));

        find(center, R.id.btn_quit).performClick();
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        // The quit is confirmed in the dialog, and the test waits until the game has been sent the
        // logout notice.
        game.await(() -> game.sent("ResLoginOut:"));
    }

    @Test
    public void nicknameOf2To10CharactersIsSavedABadOneRefused() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_nick_name, R.id.et_nickname);

        // A one-character nickname is refused on the device with a toast, before any request.
        type(center, R.id.et_nickname, "a");
        find(center, R.id.btn_save).performClick();
        assertEquals("请输入两个字符以上昵称", ShadowToast.getTextOfLatestToast());
        type(center, R.id.et_nickname, "新的名字");
        find(center, R.id.btn_save).performClick();

        game.await(() -> "新的名字".equals(text(center, R.id.tv_nick_name)));
        assertEquals("新的名字", account.nickname);
        assertEquals(1, Game.server().requests("api/user/set").size());
    }

    @Test
    public void realNameVerification() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_real_name, R.id.et_real_name);

        type(center, R.id.et_real_name, "李四");
        type(center, R.id.et_id_number, "11010519491231002X");
        find(center, R.id.btn_submit).performClick();

        // Done once the page returns to the profile, where a two-character name is shown as its
        // first character plus one star.
        game.await(() -> "李*".equals(text(center, R.id.tv_real_name)));
        assertTrue(account.isReal);
        assertEquals("李四", account.realName);
    }

    @Test
    public void phoneBoundThenUnboundWithSmsCodes() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_phone, R.id.et_phone);
        assertEquals("绑定手机", Game.title(center));
        type(center, R.id.et_phone, "13900001111");
        find(center, R.id.btn_getcode).performClick();
        game.await(() -> Game.server().user().smsCode("13900001111") != null);
        type(center, R.id.et_code, Game.server().user().smsCode("13900001111"));
        find(center, R.id.btn_submit).performClick();
        game.await(() -> "139****1111".equals(text(center, R.id.tv_phone)));
        assertEquals("13900001111", account.mobile);

        // With a phone now bound, the same row opens the unbind page, which starts at the code
        // field.
        open(center, R.id.rl_phone, R.id.et_code);
        assertEquals("解绑手机", Game.title(center));
        String bindCode = Game.server().user().smsCode("13900001111");
        find(center, R.id.btn_getcode).performClick();
        game.await(() -> !bindCode.equals(Game.server().user().smsCode("13900001111")));
        type(center, R.id.et_code, Game.server().user().smsCode("13900001111"));
        find(center, R.id.btn_submit).performClick();
        game.await(() -> text(center, R.id.tv_phone).isEmpty());
        assertEquals("", account.mobile);
    }

    @Test
    public void passwordSetFirstTime() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_reset_pwd, R.id.et_new_pwd);
        // A registered account that never set one: no old password asked.
        assertEquals(View.GONE, find(center, R.id.et_old_pwd).getVisibility());
        type(center, R.id.et_new_pwd, "first123");
        type(center, R.id.et_retype_pwd, "first123");
        find(center, R.id.btn_submit).performClick();
        game.await(() -> MD5Util.getMD5("first123").equalsIgnoreCase(account.passwordMd5));
    }

    @Test
    public void passwordChangedWithOldPassword() {
        account = Game.server().account().createAccount("player01", "secret123");
        account.regType = 3;
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_reset_pwd, R.id.et_old_pwd);
        type(center, R.id.et_old_pwd, "wrong999");
        type(center, R.id.et_new_pwd, "newpass1");
        type(center, R.id.et_retype_pwd, "newpass1");
        find(center, R.id.btn_submit).performClick();
        game.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The page goes back after its toast either way: opened again for the right password.
        open(center, R.id.rl_reset_pwd, R.id.et_old_pwd);
        type(center, R.id.et_old_pwd, "secret123");
        type(center, R.id.et_new_pwd, "newpass1");
        type(center, R.id.et_retype_pwd, "newpass1");
        find(center, R.id.btn_submit).performClick();
        game.await(() -> MD5Util.getMD5("newpass1").equalsIgnoreCase(account.passwordMd5));
    }

    @Test
    public void passwordChangedBySmsCode() {
        account = Game.server().account().createAccount("player01", "secret123");
        account.mobile = "13812345678";
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_reset_pwd, R.id.et_pwd);
        find(center, R.id.btn_getcode).performClick();
        game.await(() -> Game.server().user().smsCode("13812345678") != null);
        String code = Game.server().user().smsCode("13812345678");
        // A wrong code: the server's message is shown and the page goes back.
        type(center, R.id.et_code, (code.startsWith("1") ? "2" : "1") + code.substring(1));
        type(center, R.id.et_pwd, "bysms123");
        type(center, R.id.et_again_pwd, "bysms123");
        find(center, R.id.btn_submit).performClick();
        game.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        open(center, R.id.rl_reset_pwd, R.id.et_pwd);
        type(center, R.id.et_code, code);
        type(center, R.id.et_pwd, "bysms123");
        type(center, R.id.et_again_pwd, "bysms123");
        find(center, R.id.btn_submit).performClick();
        game.await(() -> MD5Util.getMD5("bysms123").equalsIgnoreCase(account.passwordMd5));
    }

    @Test
    public void avatarPickedCroppedAndSent() throws Exception {
        ActivityUserCenter center = openCenter();
        // Robolectric resolves no gallery by default; registering one for this exact pick intent
        // lets the chooser's photo option start it.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(center.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        open(center, R.id.rl_setting, R.id.rl_reset_ava);
        find(center, R.id.rl_reset_ava).performClick();
        Dialog chooser = game.awaitDialog(AlertDialog.class);
        chooser.findViewById(R.id.tv_photo).performClick();

        // Robolectric does not launch started activities; the test takes the recorded request and
        // answers it with receiveResult as the gallery would.
        Intent picked = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picked.getAction());
        shadowOf(center).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for 150 pixels wide, so a 150x150 image is written to match.
        assertEquals(150, crop.getIntExtra("outputX", 0));
        // The cropper writes the square picture where it was told.
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        // The file at the EXTRA_OUTPUT path has to exist before the crop result is delivered,
        // because the center reads it from there to upload.
        ImageIO.write(image, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, null);

        game.await(() -> Game.server().user().avatarImage(account) != null);
        game.await(() -> account.avatar.equals(UserManager.getInstance().getLoginUser().avatar));
    }

    @Test
    public void aboutPageOpensTheProtocol() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_setting, R.id.rl_about);
        // Each open taps a row on the page on top and waits for a view of the next page: settings,
        // then about, then the protocol web page.
        open(center, R.id.rl_about, R.id.tv_protocol);
        assertEquals("8.1.3", text(center, R.id.tv_sdk_code));
        open(center, R.id.tv_protocol, R.id.webview);
        assertEquals("用户协议", Game.title(center));
        assertEquals(Game.server().settings().getAgreementUrl(), shadowOf((WebView) find(center, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void loginRecordsListed() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_setting, R.id.rl_login_record);
        open(center, R.id.rl_login_record, R.id.anfan_list);
        ListView list = find(center, R.id.anfan_list);
        game.await(() -> list.getAdapter().getCount() > 2);
        assertEquals(Game.server().user().loginRecords(account).size(), list.getAdapter().getCount() - 2);
    }

    @Test
    public void couponsInUsableAndExpiredTabs() {
        account = Game.server().account().createAccount("player01", "secret123");
        // Coupon times are in Unix seconds. The first runs from a minute ago to a day ahead, so it
        // is usable; the second ended a minute ago, so it has expired.
        long now = System.currentTimeMillis() / 1000;
        Game.server().pay().addCoupon(account, "满100减10", 1000, 10000, now - 60, now + 86400);
        Game.server().pay().addCoupon(account, "新手券", 500, 0, now - 86400, now - 60);
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_card, R.id.mvp);
        ViewGroup pager = find(center, R.id.mvp);
        // Pager child 0 is the usable tab and child 1 the expired tab, each expected to hold
        // exactly one coupon.
        game.await(() -> rows(pager.getChildAt(0)) == 1 && rows(pager.getChildAt(1)) == 1);
        assertEquals("满100减10", ((TextView) pager.getChildAt(0).findViewById(R.id.af_card_title)).getText().toString());
        assertEquals("新手券", ((TextView) pager.getChildAt(1).findViewById(R.id.af_card_title)).getText().toString());
    }

    @Test
    public void fCoinRechargeOfATypedAmountOpensThePayScreen() {
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_fb, R.id.bt_pay);
        find(center, R.id.bt_amount_1).performClick();
        // A preset amount button fills the amount at once; a typed amount goes through
        // AmountDialog instead.
        assertTrue(text(center, R.id.tv_amount).contains("20"));
        find(center, R.id.et_amount).performClick();
        AmountDialog amount = game.awaitDialog(AmountDialog.class);
        ((EditText) amount.findViewById(R.id.et_amount)).setText("66");
        Game.click(amount, R.id.tv_ok);
        // The payment method row shows only after a typed amount has been accepted.
        game.await(() -> find(center, R.id.pay_method_select_layout).getVisibility() == View.VISIBLE);
        find(center, R.id.pay_method_select_layout).performClick();
        Game.click(game.awaitDialog(SelectPayStyleDialog.class), R.id.linearPayAlipay);
        assertEquals("支付宝", text(center, R.id.tv_select_pay));
        find(center, R.id.bt_pay).performClick();

        ActivityPay pay = started(center, ActivityPay.class);
        PayActions.Order order = Game.server().pay().orders(account.ucid).get(0);
        assertEquals(2, order.type);
        assertEquals(6600, order.feeCents);
        assertTrue(((TextView) pay.findViewById(R.id.tvAmount)).getText().toString().contains("66"));
    }

    @Test
    public void billsListed() {
        account = Game.server().account().createAccount("player01", "secret123");
        Game.server().user().addBill(account, false, "ord1", "30.00", "钻石礼包", 1, "已支付");
        ActivityUserCenter center = openCenter();
        open(center, R.id.rl_bill, R.id.mvp);
        ViewGroup pager = find(center, R.id.mvp);
        game.await(() -> rows(pager.getChildAt(0)) == 1);
        // Adapter position 1 is the first bill, because position 0 is the list header.
        assertTrue(((TextView) ((ListView) pager.getChildAt(0).findViewById(R.id.anfan_anfan_record_lv))
                .getAdapter().getView(1, null, pager).findViewById(R.id.tv_title)).getText().toString().contains("钻石礼包"));
    }

    @Test
    public void activitiesListedMarkedReadAndOpened() {
        UserActions.Activity running = Game.server().user().addActivity("春节活动", "登录领好礼", PAGES + "pages/spring.html", 1, 1);
        ActivityUserCenter center = openCenter();
        ListView list = list(select(center, "activity"));
        // The activity page is reached from the side menu by its event key.
        game.await(() -> rows(list) == 1);

        click(list, 0);
        game.await(() -> Game.server().user().activityRead(account, running.id));
        assertEquals("活动详情", Game.title(center));
        game.await(() -> running.url.equals(shadowOf((WebView) find(center, R.id.webview)).getLastLoadedUrl()));
    }

    @Test
    public void messagesListedSelectedDeletedAndAllRead() {
        account = Game.server().account().createAccount("player01", "secret123");
        for (int i = 1; i <= 3; i++) {
            // Three link messages are added; the list shows the newest first, so row 0 is the
            // third one.
            Game.server().user().addMessage(account, 1, "通知" + i, "内容" + i, "", PAGES + "pages/m" + i + ".html");
        }
        ActivityUserCenter center = openCenter();
        ListView list = list(select(center, "messages"));
        game.await(() -> rows(list) == 3);

        // The right header button switches the list into selection mode, where tapping a row ticks
        // its check box instead of opening it.
        header(center, R.id.tv_right).performClick();
        click(list, 0);
        assertTrue(((CompoundButton) row(list, 0).findViewById(R.id.cb_select)).isChecked());
        header(center, R.id.tv_title).performClick();
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        game.await(() -> Game.server().user().messages(account).size() == 2);
        assertFalse(Game.server().user().messages(account).stream().anyMatch(m -> m.title.equals("通知3")));

        // Leaving selection mode puts the all-read action on the left header button.
        header(center, R.id.tv_right).performClick();
        assertEquals("全部已读", header(center, R.id.tv_left).getText().toString());
        header(center, R.id.tv_left).performClick();
        game.await(() -> Game.server().user().messages(account).stream().allMatch(m -> m.read));
    }

    @Test
    public void allReadBeforeTheListHasArrivedKeepsTheCenterOpen() {
        ActivityUserCenter center = openCenter();
        Game.server().setReachable(false);
        select(center, "messages");

        header(center, R.id.tv_left).performClick();

        // The center must survive the tap rather than finish.
        assertFalse(center.isFinishing());
    }

    @Test
    public void messageDetailsByType() {
        account = Game.server().account().createAccount("player01", "secret123");
        // One message of each type 4, 3, 2 and 1 is added. Newest first, the rows come out as
        // types 1, 2, 3 and 4.
        UserActions.Message redPacket = Game.server().user().addMessage(account, 4, "红包", "抢红包", "", "");
        redPacket.luckyNum = "8888";
        redPacket.activityUrl = PAGES + "pages/red.html";
        Game.server().user().addMessage(account, 3, "公告", "网页公告", "", PAGES + "pages/notice.html");
        Game.server().user().addMessage(account, 2, "图文", "图文消息", "<p>正文</p>", "");
        Game.server().user().addMessage(account, 1, "链接", "链接消息", "", PAGES + "pages/link.html");
        ActivityUserCenter center = openCenter();
        ListView list = list(select(center, "messages"));
        game.await(() -> rows(list) == 4);

        // Type 1 loads its URL in the center's own web view, and type 2 shows its title on an
        // in-center detail page. Back returns to the list after each.
        click(list, 0);
        game.await(() -> PAGES.concat("pages/link.html").equals(lastUrl(center)));
        center.onBackPressed();
        click(list, 1);
        game.await(() -> "图文".equals(text(center, R.id.tv_content_title)));
        center.onBackPressed();
        click(list, 2);
        // Type 3 starts ActivityWeb with the URL in the URL extra rather than staying in the
        // center.
        assertEquals(PAGES + "pages/notice.html", started(center, ActivityWeb.class).getIntent().getStringExtra("URL"));
        click(list, 3);
        RedPacketDialog dialog = game.awaitDialog(RedPacketDialog.class);
        assertTrue(Game.showsWord(dialog.findViewById(R.id.iv_close)));
        TextView content = dialog.findViewById(R.id.tv_content);
        // Type 4 opens a red packet dialog whose text includes the message's lucky number.
        assertTrue(content.getText().toString(), content.getText().toString().contains("8888"));
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the dialog text opens the message's activity URL in
        // ActivityWeb.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(PAGES + "pages/red.html", started(center, ActivityWeb.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void giftClaimedCodeCopiedAndDetailShown() {
        UserActions.Gift gift = Game.server().user().addGift("新手礼包", "钻石x100", "进游戏邮箱领取", 100, false, false);
        ActivityUserCenter center = openCenter();
        ListView list = list(select(center, "gift"));
        game.await(() -> rows(list) == 1);

        row(list, 0).findViewById(R.id.btn_get).performClick();
        game.await(() -> Game.server().user().giftCode(account, gift.id) != null);
        String code = Game.server().user().giftCode(account, gift.id);
        game.await(() -> shows(center, R.id.tv_code, code));
        center.onBackPressed();

        // Tapping the button of an already claimed gift copies its code to the clipboard instead
        // of claiming again.
        row(list, 0).findViewById(R.id.btn_get).performClick();
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the row body shows the gift detail with the same code.
        row(list, 0).findViewById(R.id.ll_gift).performClick();
        game.await(() -> shows(center, R.id.tv_code, code));
    }

    @Test
    public void giftNeedingRealNameOrPhoneLeadsToThoseFormsInstead() {
        // Newest first: row 0 is the phone gift and row 1 the real-name gift.
        Game.server().user().addGift("实名礼包", "金币", "", 10, true, false);
        Game.server().user().addGift("手机礼包", "金币", "", 10, false, true);
        ActivityUserCenter center = openCenter();
        ListView list = list(select(center, "gift"));
        game.await(() -> rows(list) == 2);

        row(list, 1).findViewById(R.id.btn_get).performClick();
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        game.await(() -> "实名认证".equals(Game.title(center)));
        center.onBackPressed();
        account.isReal = true;
        UserManager.getInstance().getLoginUser().is_real = true;
        row(list, 0).findViewById(R.id.btn_get).performClick();
        Game.click(game.awaitDialog(CommonDialog.class), R.id.tv_affirm);
        game.await(() -> "绑定手机".equals(Game.title(center)));
        // Neither attempt reached the claim endpoint; each one led to a form instead.
        assertTrue(Game.server().requests("api/user/gift/receive").isEmpty());
    }

    @Test
    public void moreGridOpensItsItems() {
        ActivityUserCenter center = openCenter();
        GridView grid = select(center, "more").findViewById(R.id.gv_main);
        // The more page's grid has three items; each click passes the same number as position and
        // id.
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 2, 2);
        assertEquals("社区", Game.title(center));
        game.await(() -> (PAGES + "pages/community.html").equals(lastUrl(center)));
        center.onBackPressed();
        grid.performItemClick(null, 1, 1);
        assertEquals("热门游戏", Game.title(center));
        game.await(() -> !Game.server().requests("api/ext/recommend/get").isEmpty());
    }

    @Test
    public void webPageInsideTheCenterGoesFullScreen() {
        ActivityUserCenter center = openCenter();
        select(center, "custom");
        // The custom menu item loads the service page in the center's web view.
        game.await(() -> (PAGES + "pages/service.html").equals(lastUrl(center)));
        View fullScreen = center.findViewById(R.id.iv_web);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        fullScreen.performClick();
        // Full screen hides the side menu, and the header's back button restores it.
        assertEquals(View.GONE, center.findViewById(R.id.ll_nav).getVisibility());
        header(center, R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_nav).getVisibility());
    }

    @Test
    public void shareDialogWithQrCodeSharesToWeChatAndCopies() {
        ActivityUserCenter center = openCenter();
        // This send intent is registered under the chat app's package so the share dialog can find
        // that app. No resolver is registered for the other app, so its button only shows a toast.
        Intent weChat = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").addCategory(Intent.CATEGORY_DEFAULT).setType("text/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.tencent.mm";
        app.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        shadowOf(center.getPackageManager()).addResolveInfoForIntent(weChat, app);
        ((GridView) select(center, "more").findViewById(R.id.gv_main)).performItemClick(null, 0, 0);
        ShareDialog share = game.awaitDialog(ShareDialog.class);
        assertTrue(Game.showsWord(share.findViewById(R.id.iv_close)));
        ImageView qr = share.findViewById(R.id.iv_qccode);
        // The QR code is loaded asynchronously, so the test waits for its drawable.
        game.await(() -> qr.getDrawable() != null);

        Game.click(share, R.id.ll_copy);
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must contain the share value from the init data's service object.
        assertTrue(text, text.contains(Game.server().settings().init().optJSONObject("service").optString("share")));
        Game.click(share, R.id.ll_weixin);
        Intent sent = shadowOf(center).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The chat app gets the same text that was copied.
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        Game.click(share, R.id.ll_qq);
        assertEquals(center.getString(R.string.af_not_find_qq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedGameDownloadedInstalledAndOpenable() {
        Game.server().user().addRecommend("三国志", "com.example.sanguo", "1.0.0", "策略");
        ActivityUserCenter center = openCenter();
        ((GridView) select(center, "more").findViewById(R.id.gv_main)).performItemClick(null, 1, 1);
        // The page is known by its list, which must hold one recommended game.
        game.await(() -> shows(center, R.id.anfan_list, null) && rows((View) find(center, R.id.anfan_list)) == 1);
        ListView list = find(center, R.id.anfan_list);
        assertEquals("三国志", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        // The first row's status label moves from download to install once the file is fetched,
        // then to open after the package-added broadcast for its package.
        assertEquals("下载", status(list));

        row(list, 0).findViewById(R.id.fl_down).performClick();
        // Not on Wi-Fi: the download is confirmed first.
        game.awaitDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.await(() -> "安装".equals(status(list)));
        assertTrue(Game.showsWord(row(list, 0).findViewById(R.id.iv_del)));
        center.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sanguo")));
        game.await(() -> "打开".equals(status(list)));
    }

    @Test
    public void goCouponLinkInACenterPageOpensTheCoupons() {
        ActivityUserCenter center = openCenter();
        select(center, "custom");
        WebView web = find(center, R.id.webview);
        game.await(() -> lastUrl(center) != null);

        // The custom-scheme link is consumed by the web view client, which answers true and starts
        // an intent for the center.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "afsdk://go_coupon"));
        Intent link = shadowOf(center).getNextStartedActivity();
        assertEquals(ActivityUserCenter.class.getName(), link.getComponent().getClassName());
        // singleTop: the open center gets the link.
        centerController.newIntent(link);
        // The coupon page is reached from the link alone, with no menu tap.
        game.await(() -> shows(center, R.id.mvp, null));
        assertEquals("我的卡券", Game.title(center));
    }

    @Test
    public void goCouponLinkWhileTheAccountTabIsShownOpensTheCoupons() {
        ActivityUserCenter center = openCenter();
        select(center, "myaccount");
        // The same link through the SDK core's user API, sent while a different tab is shown.
        SDKCore.get().getUser().openPage(center, "afsdk://go_coupon");
        centerController.newIntent(shadowOf(center).getNextStartedActivity());
        game.await(() -> shows(center, R.id.mvp, null));
        assertEquals("我的卡券", Game.title(center));
    }

    @Test
    public void anInterruptedStorageRequestPicksNoAvatar() {
        ActivityUserCenter center = openCenter();
        // With storage denied, the avatar row starts CheckPermissionActivity instead of the
        // chooser.
        shadowOf(center.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(center, R.id.rl_setting, R.id.rl_reset_ava);
        find(center, R.id.rl_reset_ava).performClick();
        CheckPermissionActivity screen = started(center, CheckPermissionActivity.class);
        // The system's screen went before an answer: it sends no permissions and no results.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled result with no data makes the screen finish, and the user gets a
        // no-storage-permission toast.
        assertTrue(screen.isFinishing());
        assertEquals("没有存储权限，无法选取照片", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Logs in as player01 (set up by the caller or here) and taps the float ball. */
    private ActivityUserCenter openCenter() {
        // Tests that need a customised player01 create it first; only otherwise is a plain one
        // made here.
        if (account == null) {
            account = Game.server().account().createAccount("player01", "secret123");
        }
        game = Game.enter();
        game.login("player01", "secret123");
        // The welcome toast holds the ball's touches until it goes, 3 s after login.
        game.awaitDialog(WelcomeDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The ball is tapped with real touch events, not performClick, because it acts on the
        // touch gesture.
        tap(game.activity.getWindow().getDecorView().findViewById(R.id.iv_bar));
        // When is_bar_jump is 1 the ball tap goes straight to the center; any other value shows
        // the ball's menu, whose user item is then tapped.
        if (!Game.server().settings().getOption("others", "is_bar_jump").equals(1)) {
            Game.menuView(game.activity, R.id.menu_user).performClick();
        }
        return started(game.activity, ActivityUserCenter.class);
    }

    /** The screen of that type the activity started (other intents it started before are skipped). */
    private <A extends Activity> A started(Activity from, Class<A> type) {
        // A one-element array lets the polling lambda keep the intent it last read.
        Intent[] started = new Intent[1];
        // Each poll takes the next recorded start, so intents for other activities are consumed
        // and dropped until one names the wanted class.
        game.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null && type.getName().equals(started[0].getComponent().getClassName()));
        // Robolectric never launches the intent itself; the activity is built and set up from it
        // here.
        ActivityController<A> controller = Robolectric.buildActivity(type, started[0]).setup();
        if (type == ActivityUserCenter.class) {
            centerController = controller;
        }
        return controller.get();
    }

    /** The view with the id on the page shown on top in the center's content. */
    private static <V extends View> V find(ActivityUserCenter center, int id) {
        ViewGroup container = center.findViewById(R.id.container);
        // Pages are stacked in the container, and later children are drawn on top. Searching from
        // the last visible one finds the view on the page the player sees.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View page = container.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        // The failure is an AssertionError so that shows can catch it and keep polling.
        throw new AssertionError("no view " + center.getResources().getResourceEntryName(id));
    }

    /** Taps a row of the page on top and waits for the page it opens (known by one of its views). */
    private void open(ActivityUserCenter center, int row, int viewOfPage) {
        find(center, row).performClick();
        // The new page is recognised by a view only it has, since the clicked row stays in the
        // tree below it.
        game.await(() -> shows(center, viewOfPage, null));
    }

    /** Whether the page on top has the view (showing the text, unless null). */
    private static boolean shows(ActivityUserCenter center, int id, String text) {
        try {
            // With text null only the view's presence counts; otherwise its text must match
            // exactly.
            return text == null ? find(center, id) != null : text.equals(text(center, id));
        } catch (AssertionError e) {
            return false;
        }
    }

    private static void type(ActivityUserCenter center, int id, String text) {
        ((EditText) find(center, id)).setText(text);
    }

    /** Selects the side menu item of the event; returns its page's view. */
    private View select(ActivityUserCenter center, String event) {
        // Side menu items are looked up by their event key, such as messages, gift or more.
        UserMenuItem item = Game.menuItem(center, event);
        item.view.performClick();
        game.await(() -> item.fragment.isVisible());
        // Returns the fragment's root view once it is visible, so lists can be searched inside
        // that page only.
        return item.fragment.getView();
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.anfan_list);
    }

    /** Taps the row (0 = first, after the list header). */
    private static void click(ListView list, int row) {
        // Adapter positions count the header as 0, so row 0 is position 1.
        list.performItemClick(row(list, row), row + 1, row + 1);
    }

    /** The row's view as the list shows it now. */
    private static View row(ListView list, int row) {
        // Measuring and laying out at 1000x4000 makes the ListView create child views for its rows
        // even though it is not attached to a window. Only rows that fit in those 4000 pixels
        // exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // Child 0 is the header, so row n is child n + 1.
        return list.getChildAt(row + 1);
    }

    private static String status(ListView list) {
        return ((TextView) row(list, 0).findViewById(R.id.gamenew_item_download)).getText().toString();
    }

    private static TextView header(ActivityUserCenter center, int id) {
        return center.findViewById(R.id.rl_header).findViewById(id);
    }

    private static String lastUrl(ActivityUserCenter center) {
        return shadowOf((WebView) find(center, R.id.webview)).getLastLoadedUrl();
    }

    /** Rows of the list in the page (its header and footer not counted). */
    private static int rows(View page) {
        if (page instanceof ListView) {
            // Header and footer are in the adapter count. For example, an adapter of 5 means 3
            // rows, and a missing adapter means 0.
            return ((ListView) page).getAdapter() == null ? 0 : ((ListView) page).getAdapter().getCount() - 2;
        }
        ListView list = null;
        // A page has one of these two list ids; the first one found, anfan_list before the record
        // list, is used.
        for (int id : new int[]{R.id.anfan_list, R.id.anfan_anfan_record_lv}) {
            list = list != null ? list : (ListView) page.findViewById(id);
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    private static String text(ActivityUserCenter center, int id) {
        return ((TextView) find(center, id)).getText().toString();
    }

    private static void tap(View view) {
        // Both events share one down time so they form a single gesture. They are 50 ms apart at
        // point (5, 5) in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
