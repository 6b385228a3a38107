package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixrorix.sdk.core.SDKCore;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.pay.ActivityPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.backend.Accounts;
import standin.backend.FusionActions;
import standin.backend.PayActions;

/** The game's pay message through the fusion core, the channel's pay screen and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Accounts.Account account;

    @Before
    public void setUp() {
        Game.server().reset();
        SDKCore.get().setInitialized(false);
        SDKCore.get().setUserInfo(null);
        MainActivity.userId = "";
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
        assertEquals("6.0", fusion.params.optString("fee"));
        assertEquals(account.openid, fusion.openid);
        PayActions.Order order = Game.server().pay().orders(account.ucid).get(0);
        assertEquals("600", String.valueOf(order.feeCents));
        assertEquals("60元宝", ((TextView) screen.findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("￥6.00", ((TextView) screen.findViewById(R.id.tvAmount)).getText().toString());
    }

    private Game loggedInWithRole() {
        account = Game.server().account().createAccount("payer01", "secret123");
        Game game = Game.enter();
        game.login("payer01", "secret123");
        game.fromGame("ReqSubUserInfo", "{\"server_id\":1,\"server_name\":\"S1\",\"role_id\":\"r1\","
                + "\"role_name\":\"Hero\",\"role_level\":10,\"vip_level\":0,\"data_type\":3}");
        return game;
    }

    private ActivityPay pay(Game game, String money) {
        // What login started from the game's screen (a permission request) is not the pay screen.
        while (shadowOf(game.activity).getNextStartedActivity() != null) {
        }
        game.fromGame("ReqPay", "{\"role_name\":\"Hero\",\"money\":\"" + money + "\",\"product_id\":\"p60\","
                + "\"product_name\":\"60元宝\",\"role_id\":\"r1\",\"role_level\":10,\"vip\":0,\"server_id\":\"1\","
                + "\"server_name\":\"S1\",\"platform\":\"android\",\"qudao\":\"24\",\"ext\":\"x1\"}");
        return game.started(game.activity, ActivityPay.class);
    }
}
