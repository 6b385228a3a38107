package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * The game's SDK results.
 */
public interface TwSDKCallBack {

    void onInitResult(int state);

    void onLoginResult(TwUser twUser);

    void onLogoutResult(int state);

    /** 10 success, 11 failure, 33 cancel. */
    void onPayResult(int state);

    void onDeleteAccountResult(boolean deleteSucc);

    void onExitResult(boolean isExit);

    /** Channel results that have no method of their own. */
    void onExtension(ExtensionBean bean);
}
