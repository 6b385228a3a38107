package com.zenvono.sdk.function.usercenter.mine;

import com.zenvono.sdk.mvp.IView;

/**
 * View contract for the mine page.
 */
public interface ViewMine extends IView {
    /**
     * Shows a message to the user, as a short toast in FragmentMine.
     */
    void sendMsg(String msg);

    /**
     * Shows the F-coin balance, the raw "balance" string of api/user/info/balance.
     */
    void setFbBalance(String balance);
}
