/*
 * Hosts an Egret native game view in a fullscreen, landscape-locked activity and bridges it to the
 * TwAPI SDK. After the user accepts the SDK agreement, the SDK is initialized; its init callback
 * calls enterGame, which loads the game URL, registers the JavaScript interfaces and shows the
 * game view. The game asks for login and safe-area data through named external interfaces, and the
 * activity answers with matching "Res" calls. Login state, user id and channel id live in static
 * fields shared by the SDK callbacks and by PayInfo and subUserInfo. Every lifecycle, permission
 * and activity-result callback is also forwarded to the SDK.
 */
package com.sh.wztx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.sh.wztx.data.APPConfig;
import com.sh.wztx.data.APPVersion;
import com.sh.wztx.msg.MessageManager;
import com.sh.wztx.utils.IpUntil;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    public EgretNativeAndroid nativeAndroid;
    /**
     * Kept because initSdk runs later, from the agreement callback, and must still pass the bundle
     * onCreate received.
     */
    private Bundle savedInstanceState;

    /**
     * Safe-area insets in pixels. getCutoutInfor writes them, and both the enterGame URL and the
     * ReqSafeArea reply read them.
     */
    private int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenleftMargin = 0;
    private int screenrightMargin = 0;

    /**
     * Reads the system "status_bar_height" dimension in pixels, which the pre-Android-P branch of
     * getCutoutInfor uses as the top margin.
     */
    public static int getStatusBarHeight(Resources res) {
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The override below forces landscape whatever value is passed, so this call and any later
        // one both end in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        APPVersion.ins.init(this);
        nativeAndroid = new EgretNativeAndroid(this);
        // Without the required GLES version the method stops here, so the SDK is never initialized
        // and no game content is ever set.
        if (!nativeAndroid.checkGlEsVersion()) {
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        // GetCurChannelId re-reads the channel from manifest meta-data, so the preload path is
        // chosen per channel before the SDK starts.
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath(GetCurChannelId());
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // SDK 初始化在用户同意协议之后进行
        TwAPI.getInstance().showAgreement(this, () -> initSdk());

    }

    /**
     * Runs only after the agreement is accepted. It refreshes channelId, then starts the SDK with
     * the callback object through which all later login, logout, pay and exit results arrive.
     */
    private void initSdk() {
        getChannelId();
        TwAPI.getInstance().initSDK(this, savedInstanceState, new TwSDKCallBack() {
            @Override
            public void onInitResult(int state) {
                // The state value is not checked, so enterGame runs for every init result.
                Log.i("eltator","init success");
                enterGame();
            }

            @Override
            public void onLoginResult(TwUser twUser) {
                Log.i("eltator","TwUser  :"+twUser);
                // The game receives "uid:token", for example user 123 with token abc gives
                // "123:abc". The uid is also kept in userId for PayInfo and subUserInfo.
                String uid = "" + twUser.getUserID();
                String token = "" + twUser.getToken();
                String loginInfo = uid + ":" + token;
                userId = uid;
                nativeAndroid.callExternalInterface("ResLogin", loginInfo);
                isLogin = true;
            }

            @Override
            public void onLogoutResult(int state) {
                nativeAndroid.callExternalInterface("ResLoginOut", "");
                isLogin = false;
            }

            @Override
            public void onPayResult(int state) {
                // The codes are distinguished only in the logs, and any other value is ignored.
                // The game gets no message about the pay result.
                switch (state) {
                    case 10:
                        Log.i("eltator","pay success");
                        //支付成功
                        break;
                    case 11:
                        Log.i("eltator","pay fail");
                        //支付失败
                        break;
                    case 33:
                        Log.i("eltator","pay cancel");
                        //取消支付
                        break;
                }
            }

            @Override
            public void onDeleteAccountResult(boolean deleteSucc) {
            }

            @Override
            public void onExitResult(boolean isExit) {
                // Shown when the SDK reports an exit request. The positive button just closes the
                // dialog, and the neutral button ends the game.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("模拟游戏退出确认框");
                builder.setMessage("仅是模拟，需改成游戏对话框");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", (dialog, which) -> {

                });
                builder.setNeutralButton("退出游戏", (dialog, which) -> {
                    // Clears the login flag, finishes the activity and ends the process.
                    isLogin = false;
                    finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                });
                builder.show();
            }

            @Override
            public void onExtension(ExtensionBean bean) {// 渠道扩展功能回调
            }
        }

        );
    }

    private void setExternalInterfaces() {
        // Replies "top:bottom:left:right:" with a trailing colon. Only the left inset is rescaled
        // to a 1136-unit width using integer division: 88 px on a 2340 px wide screen gives
        // 88*1136/2340 = 42. If no cutout was reported, all four values stay 0.
        nativeAndroid.setExternalInterface("ReqSafeArea", (data) -> {
            Point screenSize = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(screenSize);
            Log.e("进入游戏,刘海高：", (screenleftMargin * 1136 / screenSize.x) + "");
            String safeTop = screenTopMargin + ":" + screenBottomMargin + ":" + (screenleftMargin * 1136 / screenSize.x) + ":" + screenrightMargin + ":";
            nativeAndroid.callExternalInterface("ResSafeArea", safeTop);
        });
        // The payload is only logged, and any ReqLogin starts the SDK login. Its result comes back
        // through onLoginResult as ResLogin.
        nativeAndroid.setExternalInterface("ReqLogin", (data) -> {
            Log.e("req from js:", data);
            TwAPI.getInstance().login(this);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back goes to the SDK exit flow instead of closing the activity, and the SDK's answer arrives
     * in onExitResult.
     */
    @Override
    public void onBackPressed() {
        TwAPI.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    /**
     * Ignores the requested value and always asks for landscape.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        // Here the SDK is notified before super, while the other forwarded callbacks call super
        // first.
        TwAPI.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to the SDK exit flow. The method returns false for every key, including
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwAPI.getInstance().exit(this);
        }
        return false;
    }

    /********************
     *    游戏参数
     *********************/


    static String userId = "";
    /**
     * Static, so the values outlive this activity instance. They are shared by the SDK callbacks,
     * PayInfo and subUserInfo.
     */
    static String channelId = "";
    static boolean isLogin = false;

    /**
     * Re-reads the manifest meta-data on every call, so the result always matches getChannelId's
     * latest read.
     */
    public String GetCurChannelId() {
        getChannelId();
        return channelId;
    }

    /**
     * Parses the game's JSON order and starts SDK payment. A missing key or a wrong type throws
     * JSONException, which is caught and only printed, so no payment starts.
     */
    public void PayInfo(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            Log.i("MainActivity", "handleReq_apiPay111111:    " + obj);
            String roleName = obj.getString("role_name");
            String money = obj.getString("money");
            String productId = obj.getString("product_id");
            String pname = obj.getString("product_name");
            String roleId = obj.getString("role_id");
            int roleLevel = obj.getInt("role_level");
            int zhekou = obj.getInt("vip");
            String ServerId = obj.getString("server_id");
            String ServerName = obj.getString("server_name");
            String platform = obj.getString("platform");
            String Qudao = obj.getString("qudao");
            String ext = obj.getString("ext");

            // 计算返回地址
            String url = "http://api.example/payNotify.php?platform=" + platform + '_' + Qudao;

            Log.i("MainActivity", "PayInfo: callbackUrl   " + url);

            // 调用支付

            TWPayParams params = new TWPayParams();
            // userId is empty until onLoginResult has run.
            params.setUserId(userId);//平台ID
            params.setBuyNum(1);//购买数量
            params.setCoinNum(100);
            params.setExtension(ext);//透传参数
            // money must be an integer string: "6" gives 6, but "6.00" throws
            // NumberFormatException, which the JSONException handler does not catch.
            params.setPrice(Integer.parseInt(money));
            params.setProductId(productId);//商品ID
            params.setProductName(pname);//商品名称
            params.setProductDesc(pname);//商品描述
            params.setRoleId(roleId);//角色ID
            params.setRoleLevel(Integer.parseInt(""+roleLevel));//角色等级
            params.setRoleName(roleName);//角色名称
            params.setServerId(ServerId);//区服ID
            params.setServerName(ServerName);//区服名字
            // The JSON "vip" integer goes back to a string, for example 3 becomes "3".
            params.setVip(""+zhekou);
            TwAPI.getInstance().payV2(this, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void enterGame() {
        // On Android P and later this only registers an insets listener, so the margins can still
        // hold their earlier values when the URL below is built.
        getCutoutInfor();
        // If a user is already logged in, they are logged out first, so the game always starts
        // logged out.
        if (isLogin == true) {
            exitGame();
        }
        // 拼接参数
        String url = APPConfig.ins.getAPP_gameUrl(GetCurChannelId())
                + "?ip=" + IpUntil.getIPAddress(this)
                + "&safeTop=" + screenTopMargin
                + "&time=" + System.currentTimeMillis();
        // If initialize fails, no interfaces are registered and the content view is never set.
        boolean success = nativeAndroid.initialize(url);
        if (!success) {
            return;
        }
        // The interfaces and messages are wired after a successful initialize, and the game's root
        // layout is shown last.
        setExternalInterfaces();
        MessageManager.ins.initMsgs(this);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    public void exitGame() {
        Log.i("MainActivity", "exitGame: changeUser");
        isLogin = false;
        TwAPI.getInstance().logout(this);
    }

    protected void getChannelId() {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent. The boxed int becomes a string, so 5
            // gives "5".
            Object obj = appInfo.metaData.getInt("CHANNEL_BASE_ID");

            channelId = obj + "";
            Log.d("MainActivity", "channelId =======" + channelId);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, channel "24" is used.
            channelId = "24";
        }
    }

    // 处理刘海屏情况
    public void getCutoutInfor() {
        // Android P and later reads real cutout insets. Older versions just use the status bar
        // height as the top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                if (insets == null) {
                    return null;
                }
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    Log.e("notch", "无刘海");
                } else {
                    List<Rect> rects = cutout.getBoundingRects();
                    // If no cutout rectangles are reported, the insets pass through unchanged and
                    // the margins keep their previous values.
                    if (rects == null || rects.size() <= 0) {
                        return insets;
                    }
                    Log.e(" ", "该手机有刘海");
                    screenleftMargin = cutout.getSafeInsetLeft();
                    screenBottomMargin = cutout.getSafeInsetBottom();
                    screenTopMargin = cutout.getSafeInsetTop();
                    screenrightMargin = cutout.getSafeInsetRight();
                }

                return insets;
            });
        } else {
            // Left and right margins are not touched on this path.
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    // 提报用户数据
    public void subUserInfo(String msg) {
        // Reports role data to the SDK from the game's JSON. JSON errors are caught and only
        // printed.
        try {
            JSONObject obj = new JSONObject(msg);
            Log.i("MainActivity", "handleDataReport111111:    " + obj);
            // server_id must be a JSON integer, which is then turned into a string.
            String currentServerId = obj.getInt("server_id") + "";
            String currentServerName = obj.getString("server_name");
            String roleId = obj.getString("role_id");
            String roleName = obj.getString("role_name");
            int level = obj.getInt("role_level");
            int vipLevel = obj.getInt("vip_level");
            int type = obj.getInt("data_type");

            TWUserExtraData userExtraData = new TWUserExtraData();
            userExtraData.setEventType("");
            userExtraData.setAdditionalParameters("");
            // userId must parse as an int. The empty value it holds before login throws
            // NumberFormatException, which the JSONException handler does not catch.
            userExtraData.setUserID(Integer.parseInt(userId));//游戏内用户ID
            userExtraData.setServerID(currentServerId);//区服 ID
            userExtraData.setServerName(currentServerName);//区服名字
            userExtraData.setRoleName(roleName);// 角色昵称
            userExtraData.setRoleLevel(""+level);// 角色等级
            userExtraData.setRoleID(roleId);// 当前角色 ID
            userExtraData.setMoneyNum("0");
            userExtraData.setRoleCreateTime(System.currentTimeMillis()/1000);
            userExtraData.setGuildId("GH10001");// 公会 ID
            userExtraData.setGuildName("公会名称");// 公会名称
            userExtraData.setGuildLevel("100");// 公会等级

            userExtraData.setGuildLeader("公会会长名");// 公会会长名
            userExtraData.setPower(12345);
            userExtraData.setProfessionid(123);
            userExtraData.setProfession("职业名称");
            userExtraData.setRoleGender(1);
            userExtraData.setProfessionroleid(123);
            userExtraData.setProfessionrolename("职业称号");
            userExtraData.setVip(vipLevel);
            userExtraData.setRoleGradeDesc("角色等级描述，对应角色等级数字在用户端显示的等级描述");
            userExtraData.setRoleGradeUTime(System.currentTimeMillis()/1000);
            userExtraData.setBalance("角色现有游戏货币币种，例如单位分，元，大洋，元宝，钻石等");
            userExtraData.setTotalPayAmount("角色累计消费游戏货币");
            userExtraData.setTotalOnlineTime(10000);
            // Only data_type 2, 3 or 4 is copied, so any other value leaves the data type unset
            // before the submit.
            if (type == 2) {
                userExtraData.setDataType(2);
            } else if (type == 3) {
                userExtraData.setDataType(3);
            } else if (type == 4) {
                userExtraData.setDataType(4);
            }
            TwAPI.getInstance().submitExtendData(this, userExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
