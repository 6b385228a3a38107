package com.sh.wztx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrorix.sdk.core.SDKCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Accounts;

/** Every way into an account, from the game's ReqLogin through the channel's screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Game.server().reset();
        SDKCore.get().setInitialized(false);
        SDKCore.get().setUserInfo(null);
    }

    @After
    public void tearDown() {
        Game.settle();
    }

    @Test
    public void accountAndPasswordLogin() {
        Accounts.Account account = Game.server().account().createAccount("player01", "secret123");
        Game game = Game.enter();

        game.login("player01", "secret123");

        assertEquals(account.openid + ":" + account.token, game.loginSent());
        assertTrue(SDKCore.get().isLogin());
    }
}
