/*
 * Bridges the game to the fusion core. Most game calls, from login, pay and role reports to the
 * activity lifecycle events, become calls on SDKCore.get(). Results come back through one
 * ResultAdapter registered at init, which turns them into calls on the game's TwSDKCallBack.
 * initSDK must run first, because it stores both the activity that every lifecycle forward passes
 * on and the callback the adapter invokes. payV2 and submitExtendData also translate the game's
 * data objects into the core's OrderInfo and RoleInfo.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.model.LoginModel;
import com.ixrorix.sdk.model.OrderInfo;
import com.ixrorix.sdk.model.RoleInfo;

/**
 * The game shell's joint to the fusion core: each call goes to SDKCore, and the core's results
 * come back on the game's TwSDKCallBack.
 */
public class TwAPI {

    private static final String TAG = "TwAPI";
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares one
     * activity and callback.
     */
    private static final TwAPI instance = new TwAPI();

    /**
     * Set only by initSDK; the lifecycle methods pass this stored activity, not one given by the
     * caller.
     */
    private Activity activity;
    private TwSDKCallBack callBack;
    private int screenOrientation;

    public static TwAPI getInstance() {
        return instance;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * The channel SDK shows its own agreement during init, before it reads any device data, so the
     * game goes straight on.
     */
    public void showAgreement(Activity activity, Runnable callback) {
        // Runs the callback at once on the calling thread, before returning.
        callback.run();
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // The core answers through ResultAdapter with TYPE_INIT, which the game sees as
        // onInitResult(1) on success or onInitResult(0) otherwise.
        SDKCore.get().init(activity, new ResultAdapter());
    }

    public void login(Activity activity) {
        SDKCore.get().getUser().login(activity);
    }

    /** Logging out is changing the user. */
    public void logout(Activity activity) {
        SDKCore.get().getUser().changeUser(activity);
    }

    /** Before init there is no channel exit dialog, so the game decides at once. */
    public void exit(Activity activity) {
        // After init, the answer instead comes later as TYPE_EXIT through ResultAdapter.
        if (!SDKCore.get().isInitialized()) {
            if (callBack != null) {
                callBack.onExitResult(true);
            }
            return;
        }
        SDKCore.get().getUser().exit(activity);
    }

    public void payV2(Activity activity, TWPayParams params) {
        OrderInfo orderInfo = new OrderInfo();
        // The order id is made here from the wall clock: "TW" followed by milliseconds since the
        // epoch.
        orderInfo.orderId = "TW" + System.currentTimeMillis();
        orderInfo.fee = params.getPrice();
        orderInfo.subject = params.getProductName();
        orderInfo.body = params.getProductDesc();
        orderInfo.roleId = params.getRoleId();
        orderInfo.roleName = params.getRoleName();
        orderInfo.roleLevel = params.getRoleLevel();
        orderInfo.zoneId = params.getServerId();
        orderInfo.zoneName = params.getServerName();
        SDKCore.get().getPay().pay(activity, orderInfo, "");
    }

    /** dataType 2 create role, 3 enter game, 4 level up; any other report is not sent. */
    public void submitExtendData(Activity activity, TWUserExtraData data) {
        RoleType roleType;
        switch (data.getDataType()) {
            case 2:
                roleType = RoleType.CREATE_ROLE;
                break;
            case 3:
                roleType = RoleType.ENTER_GAME;
                break;
            case 4:
                roleType = RoleType.ROLE_LEVEL_UP;
                break;
            default:
                // Returning here means no RoleInfo is built and the core is not called.
                Log.w(TAG, "submitExtendData: no data type");
                return;
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.roleId = data.getRoleID();
        roleInfo.roleName = data.getRoleName();
        try {
            // A failed parse is only logged: "12" gives level 12, but "Lv12" or null throws
            // NumberFormatException, so the level stays as RoleInfo starts it and the report is
            // still sent.
            roleInfo.roleLevel = Integer.parseInt(data.getRoleLevel());
        } catch (NumberFormatException e) {
            Log.w(TAG, "submitExtendData: role level not numeric: " + data.getRoleLevel());
        }
        roleInfo.zoneId = data.getServerID();
        roleInfo.zoneName = data.getServerName();
        SDKCore.get().getUser().reportRole(activity, roleType, roleInfo);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKCore.get().getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKCore.get().getLifecycle().onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDKCore.get().getLifecycle().onSaveInstanceState(activity, outState);
    }

    public void onDestroy() {
        SDKCore.get().getLifecycle().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        SDKCore.get().getLifecycle().onNewIntent(activity, intent);
    }

    public void onPause() {
        SDKCore.get().getLifecycle().onPause(activity);
    }

    public void onResume() {
        SDKCore.get().getLifecycle().onResume(activity);
    }

    public void onRestart() {
        SDKCore.get().getLifecycle().onRestart(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKCore.get().getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Maps the core's results onto the game's callback. A failed or cancelled login has no method
     * of its own and is only logged.
     */
    private class ResultAdapter implements ZYCallback {
        @Override
        public <T> void onResult(int type, boolean isOk, T t) {
            // Every result is logged as "onResult: <type> <isOk> <data>" under the tag TwAPI
            // before it is dispatched; the tests match on this line.
            Log.i(TAG, "onResult: " + type + " " + isOk + " " + t);
            switch (type) {
                case TYPE_INIT:
                    callBack.onInitResult(isOk ? 1 : 0);
                    break;
                case TYPE_LOGIN:
                    // A success whose data is not a LoginModel is also dropped here, not only
                    // failures.
                    if (isOk && t instanceof LoginModel) {
                        LoginModel model = (LoginModel) t;
                        callBack.onLoginResult(new TwUser(model.getOpenid(), model.getToken()));
                    }
                    break;
                case TYPE_CHANGE_USER:
                    // The game gets state 0 whatever isOk says.
                    callBack.onLogoutResult(0);
                    break;
                case TYPE_EXIT:
                    callBack.onExitResult(isOk);
                    break;
                case TYPE_PAY:
                    // Pay maps to 10 on success and 11 otherwise; the cancel code 33 that the
                    // game's callback knows never comes from this mapping.
                    callBack.onPayResult(isOk ? 10 : 11);
                    break;
                case TYPE_LOGOFF:
                    callBack.onDeleteAccountResult(isOk);
                    break;
                default:
                    // Any other type is wrapped with its ok flag and data. Account results such as
                    // 548 for real name or 1092 for a bind code request reach the game this way.
                    callBack.onExtension(new ExtensionBean(type, isOk, t));
                    break;
            }
        }
    }
}
