/*
 * Wraps OneLoginHelper to run a one-key phone-number login. oneLoginPreGetToken shows a progress
 * dialog and pre-fetches the number. On status 200 it calls oneLoginRequestToken, which registers
 * a custom "switch account" button and opens the themed authorization dialog. A status-200 result
 * there passes process_id, token and authcode to verify, which posts them with the package name to
 * the server, stores the returned user, notifies the login listener and reports true to
 * OneLoginResult. Error codes -20301 and -20302 end the flow with no callback, and the other
 * failures in these callbacks report false.
 */
package com.zenvono.sdk.support.gee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.support.widget.ProgressDialog;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginUtils {

    public static final String TAG = "OneLogin";
    /**
     * Shown only while the pre-fetch runs and dismissed in its callback.
     */
    private final ProgressDialog processDialog;
    private final OneLoginResult oneLoginResult;

    /**
     * The constructor already initialises the helper with logging enabled, so oneLoginInit only
     * repeats the init.
     */
    public OneLoginUtils(Activity context, OneLoginResult oneLoginResult) {
        this.context = context;
        this.oneLoginResult = oneLoginResult;
        processDialog = new ProgressDialog(context);
        OneLoginHelper.with()
                .setLogEnable(true)
                .init(context);
    }

    /**
     * Assigned in the constructor despite being declared after it. It is used to build the dialogs
     * and the custom button, open routes and read the package name.
     */
    private final Activity context;

    /**
     * OneLogin SDK Initialize
     */
    public void oneLoginInit() {
        OneLoginHelper.with().init(context);
    }

    /**
     * OneLogin Back Event
     */
    public void oneLoginCancel() {
        OneLoginHelper.with().cancel();
    }

    /**
     * OneLogin Pre Get Token
     *
     * @param appId OneLogin app id
     */
    public void oneLoginPreGetToken(String appId) {

        processDialog.show();

        // The pre-fetch is given a timeout argument of 5000, and its result arrives in onResult.
        OneLoginHelper.with().preGetToken(appId, 5000, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.i(OneLoginUtils.TAG, "预取号结果为：" + jsonObject.toString());
                // The check avoids dismissing a dialog that is no longer showing.
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                try {
                    // Only status 200 continues. A result without a "status" key throws
                    // JSONException, which is ignored and falls through to reporting false.
                    if (jsonObject.getInt("status") == OneLoginUtils.ONE_LOGIN_SUCCESS_STATUS) {
                        // Returning here keeps the false report below from also firing on success.
                        OneLoginUtils.this.oneLoginRequestToken();
                        return;
                    }
                } catch (JSONException ignore) {
                }
                oneLoginResult.onResult(false);
            }
        });
    }

    /**
     * OneLogin Config One Key Login Dialog View
     *
     * @return one key login dialog view config
     */
    private OneLoginThemeConfig initDialogConfig() {

        String logoName = "one_key_login_logo";

        OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder();
        // Configures the authorization page as a dialog. Each number is a positional argument of
        // the library builder methods, so the order of the arguments matters.
        builder.setDialogTheme(true, 300, 290, 0, 0, false, true) //设置授权页拉起方式为Dialog模式，可设置宽高及位移
                .setStatusBar(0, 0, false) //设置状态栏样式，可设置状态栏颜色，是否深色模式悬浮授权页上方
                .setAuthNavLayout(-9400068, 49, true, false) //设置导航栏样式，可设置色值，高度，是否隐藏导航栏，是否隐藏导航栏返回按钮
                //设置导航栏标题文字及样式
                .setAuthNavTextView("一键登录", -1, 17, false,
                        "服务条款", Color.BLACK, 17)
                //设置导航栏返回按钮图片资源，可设置图片宽高及位移
                .setAuthNavReturnImgView("close_icon", 20, 20, false, 267)
                //设置Logo图片资源，可设置图片宽高，距离导航栏底部偏移，及位移
                .setLogoImgView(logoName, 124, 30,
                        false, 29, 0, 0)
                //设置号码栏样式，可设置字体色值，大小及位移
                .setNumberView(0XFF3D424C, 24, 40, 0, 0)
                //设置一键登录按钮样式，可设置资源图片，宽高，字号及位移
                .setLogBtnLayout("gt_one_login_btn_normal", 260, 42, 97, 0, 0)
                //设置一键登录按钮文字样式，可设置文字内容，色值，字体大小
                .setLogBtnTextView("一键登录", -1, 15)
                //设置Loading样式，可设置Loading资源图片，宽高及位移
                .setLogBtnLoadingView("umcsdk_load_dot_white", 20, 20, 12)
                //设置隐私条款CheckBox样式，可设置资源图片，宽高，是否Gone及位移
                .setPrivacyCheckBox("gt_one_login_unchecked",
                        "gt_one_login_checked", false, 10, 10)
                .setPrivacyClauseView(-5723992, -9400068, 9) //设置隐私条款文字样式，可设置普通与普通文字色值，宽高及位移
                //设置隐私条款URL，可设置字体，内容，及埋点
                .setPrivacyClauseText("用户协议", ZenvoNoGame.getInstance().getParameter().getProtocolUrl(), "隐私条款", ZenvoNoGame.getInstance().getParameter().getPrivacyUrl(), null, null)
                //设置隐私条款布局，可设置宽高，居中以及位移
                .setPrivacyLayout(270, 200, 0, 0, false);
        return builder.build();
    }

    private void initView() {

        // A new button is built on each call and registered under the same "text_button" key.
        Button mBtn = new Button(context);
        mBtn.setText("切换账号");
        mBtn.setTextColor(-5921371);
        mBtn.setBackgroundColor(Color.TRANSPARENT);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The top margin of 150 dp is converted to pixels with dip2px.
        mLayoutParams1.setMargins(0, dip2px(context, 150), 0, 0);
        mBtn.setLayoutParams(mLayoutParams1);


        Drawable img_left1 = context.getResources().getDrawable(R.drawable.icon_biaoqian1);
        Drawable img_right1 = context.getResources().getDrawable(R.drawable.icon_biaoqian2);
        // setCompoundDrawables draws each drawable with the bounds it already has, so the
        // intrinsic size is set first; without bounds the icons would not appear.
        img_left1.setBounds(0, 0, img_left1.getIntrinsicWidth(), img_left1.getIntrinsicHeight());
        img_right1.setBounds(0, 0, img_right1.getIntrinsicWidth(), img_right1.getIntrinsicHeight());

        mBtn.setCompoundDrawables(img_left1, null, img_right1, null);

        mBtn.setCompoundDrawablePadding(dip2px(context, 3));


        // Registers the button on the authorization page with root view id 0 and a click handler.
        OneLoginHelper.with()
                .addOneLoginRegisterViewConfig("text_button", new AuthRegisterViewConfig.Builder()
                        .setView(mBtn)
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                // Switching account starts the normal login flow and then closes
                                // the one-key page. No result is reported to oneLoginResult.
                                LoginManager.getInstance().normalLogin(OneLoginUtils.this.context);

                                OneLoginHelper.with().dismissAuthActivity();
                            }
                        })
                        .build());

    }

    /**
     * OneLogin Request One Token
     */
    public void oneLoginRequestToken() {

        // The custom button must be registered before requestToken so the authorization page
        // includes it.
        initView();

        OneLoginHelper.with().requestToken(initDialogConfig(), new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // 结果含 token，仅记录状态
                Log.i(OneLoginUtils.TAG, "取号结果为：" + jsonObject.optInt("status"));
                // The authorization page is closed on every result, before the result is
                // inspected.
                OneLoginHelper.with().dismissAuthActivity();
                try {
                    String errorCode = jsonObject.optString("errorCode", "");
                    // Both of these error codes return quietly, so oneLoginResult receives no
                    // callback for them.
                    if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                        return;
                    }

                    // getString throws if process_id or token is missing, which leads to the false
                    // report, while optString gives an empty authcode when it is absent.
                    if (jsonObject.getInt("status") == OneLoginUtils.ONE_LOGIN_SUCCESS_STATUS) {
                        String process_id = jsonObject.getString("process_id");
                        String token = jsonObject.getString("token");
                        String authcode = jsonObject.optString("authcode");
                        OneLoginUtils.this.verify(process_id, token, authcode);
                        return;
                    }
                } catch (JSONException ignore) {
                }
                oneLoginResult.onResult(false);
            }

            @Override
            public void onPrivacyClick(String clauseName, String clauseUrl) {
                // Privacy clause links open in the in-app web page, titled with the clause name.
                RouteManager.startActivityWeb(OneLoginUtils.this.context, clauseName, clauseUrl);
            }
        });
    }

    /**
     * 验证用户是否合法
     *
     * @param id    process id
     * @param token Token
     */
    private void verify(String id, String token, String authcode) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("process_id", id);
        params.put("token", token);
        params.put("authcode", authcode);
        // Sends the host app's package name along with the three values from the token result.
        params.put("package", context.getPackageName());

        AFApiCore.coreRequest("api/account/onekey/login", params, new UserPlainTextResult() {
            @Override
            protected void onResult(String msg, String data) {
                // The order matters: the user is stored before the login listener and the result
                // callback run, so both can read it from UserManager.
                UserInfo user = JsonUtils.fromJson(data, UserInfo.class);
                UserManager.getInstance().setLoginUser(user);
                LoginManager.getInstance().getLoginListener().onLoginSuccess(user);
                oneLoginResult.onResult(true);
            }

            @Override
            public void onError(int code, String msg, String data) {
                oneLoginResult.onResult(false);
            }
        });
    }


    /**
     * The status value that both the pre-fetch and token results must carry to continue.
     */
    public static final int ONE_LOGIN_SUCCESS_STATUS = 200;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At a density of 2.75, 150 dp
     * gives 150 × 2.75 + 0.5 = 413.0, which becomes 413 px, and 3 dp gives 8.75, which becomes 8
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
