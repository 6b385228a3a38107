package com.sh.wztx.msg;

import com.sh.wztx.MainActivity;

/**
 * Registers the game's messages beside ReqLogin and ReqSafeArea: the pay order and the role
 * report, each handed to MainActivity.
 */
public class MessageManager {

    public static final MessageManager ins = new MessageManager();

    public void initMsgs(final MainActivity activity) {
        activity.nativeAndroid.setExternalInterface("ReqPay", (data) -> activity.PayInfo(data));
        activity.nativeAndroid.setExternalInterface("ReqSubUserInfo", (data) -> activity.subUserInfo(data));
    }
}
