/*
 * Turns raw HTTP text responses into parsed callbacks. A JSON body with code, message and data is
 * decoded. Code 0 with non-empty data goes to onResult(msg, data). Any other code goes through
 * anti-addiction handling, a freeze or session dialog, or onError. The HttpX entry points are
 * final, so subclasses override only the hooks.
 */
package com.zenvono.sdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.widget.ProgressDialog;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.HttpX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对响应对象入口的封装<br/>
 */
public class UserPlainTextResult implements HttpX.IPlainTextResult {
    @Override
    public final void onError(int code, String msg) {
        // Transport errors carry no data, so the hook receives null for data.
        onError(code, msg, null);
    }

    public void onError(int code, String msg, String data) {
    }

    @Override
    public final void onResult(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.getInt("code");
            String msg = jo.getString("message");
            // A missing data field becomes an empty string.
            String data = jo.optString("data", "");

            if (code == 0) {
                // A success code with empty data is reported as error code 0.
                if (TextUtils.isEmpty(data)) {
                    onError(0, "数据解析错误");
                } else {
                    onResult(msg, data);
                }
                return;
            }

            //防沉迷错误码统一处理
            if (IndulgeMessageHandler.handleIndulgeMessage(code, msg)) {
                BActivity.finishAll();
                ProgressDialog.finishAll();
                return;
            }

            String showErr = null;
            if (code == 101) {
                showErr = "账号被冻结,请退出登录";
            }

            // Codes 101 and 5 are the only ones with a built-in message. Any other code not taken
            // above goes to onError.
            if (code == 5) {
                showErr = "会话已过期,请重新登录";
            }

            final Activity activity = ZenvoNoGame.getInstance().getActivity();
            if (showErr != null && !activity.isFinishing()) {
                // Login state is read before userExpireNoChangeUser runs, so confirm acts on the
                // state at the time of the error. Not logged in starts login; logged in reports a
                // change-user result to the game listener.
                final boolean isLogin = LoginManager.getInstance().isLogin();
                UserManager.getInstance().userExpireNoChangeUser();

                CommonDialog commonDialog = new CommonDialog(activity, showErr)
                        .hideCancel(true)
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                if (!isLogin) {
                                    ZenvoNoGame.getInstance().login(activity);
                                } else {
                                    ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_CHANGE_USER, true, "");
                                }
                            }
                        })
                        .hideCancel(true);
                commonDialog.setCancelable(false);
                commonDialog.show();
            } else {
                // Also reached for codes 101 or 5 when the activity is finishing.
                onError(code, msg, data);
            }
            // Checked after any dialog or error callback, for every non-zero code the
            // anti-addiction handler did not take.
            if (data.contains("other_login_notification")) {
                ToastUtil.toastLong(ZenvoNoGame.getInstance().getApplicationContext(), "账号在别处登录！");
            }
        } catch (JSONException e) {
            // Missing code or message fields also land here, since getInt and getString throw on
            // absent keys.
            onError(0, "数据解析错误！");
        }
    }

    protected void onResult(String msg, String data) {
    }
}
