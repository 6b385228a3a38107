/*
 * Singleton that turns a game order into a server order and then into a payment, reporting results
 * to the game as TYPE_PAY callbacks. pay checks the order, login state and role, then
 * createZenvonoOrderForPay posts a type "1" order to api/pay/order/create. The created order is
 * routed to the fusion proxy when supported, else to the box app through
 * api/pay/channel.gamebox/request, else to the SDK pay activity as JSON. FBPay builds a type "2"
 * order from raw content and always opens the pay activity. Each request shows a progress dialog
 * after it is issued and dismisses it in its callbacks.
 */
package com.zenvono.sdk.manager;

import android.app.Activity;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.entity.InitData;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.entity.close.ZenvonoOrder;
import com.zenvono.sdk.listener.PayListener;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.net.UserPlainTextResult;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.support.util.BoxUtil;
import com.zenvono.sdk.support.widget.ProgressDialog;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 支付管理</p>
 */

public class PayManager {

    private static PayManager instance;

    private PayManager() {
    }

    public synchronized static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Success, failure and cancel each send the game's orderId, or an empty string when orderInfo
     * is null; cancel is reported exactly like a failure, with false.
     */
    private PayListener payListener = new PayListener() {

        @Override
        public void onPaySuccess(OrderInfo orderInfo) {
            String vorderid = "";
            if (orderInfo != null) {
                vorderid = orderInfo.orderId;
            }
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_PAY, true, vorderid);

        }

        @Override
        public void onPayFailed(OrderInfo orderInfo) {
            String vorderid = "";
            if (orderInfo != null) {
                vorderid = orderInfo.orderId;
            }
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_PAY, false, vorderid);
        }

        @Override
        public void onPayCancel(OrderInfo orderInfo) {
            String vorderid = "";
            if (orderInfo != null) {
                vorderid = orderInfo.orderId;
            }
            ZenvoNoGame.getInstance().getListener().onResult(ZYCallback.TYPE_PAY, false, vorderid);
        }

        // Reports nothing to the game while a payment is in progress.
        @Override
        public void onPayUnderway(OrderInfo orderInfo) {

        }
    };

    public PayListener getPayListener() {
        return payListener;
    }

    /**
     * Checks run in order: order present, user logged in, role info set; any failed check shows a
     * toast and returns without a TYPE_PAY callback.
     */
    public void pay(final Activity activity, OrderInfo orderInfo, final String notifyUrl) {

        if (orderInfo == null) {
            ToastUtil.toastShort(activity, "未找到订单信息");
            return;
        }
        if (!LoginManager.getInstance().isLogin()) {
            ToastUtil.toastShort(activity, "用户未登录");
            return;
        }

        // Non-null here because isLogin just confirmed a logged-in user.
        UserInfo user = UserManager.getInstance().getLoginUser();
        //判断角色是否存在
        if (user.getRoleInfo() == null) {
            ToastUtil.toastShort(activity, "用户未设置角色信息");
            return;
        }
        createZenvonoOrderForPay(activity, orderInfo, notifyUrl);

    }

    /**
     * payStyle and paymethod_pay_type are not sent to the server; they are copied into the
     * returned order before the pay activity opens.
     */
    public void FBPay(Activity activity, String content, int payStyle, int paymethod_pay_type) {
        createFBOrderForPay(activity, content, payStyle, paymethod_pay_type);
    }

    private void createFBOrderForPay(final Activity activity, String content, final int payStyle, final int paymethod_pay_type) {
        // Created before the request but shown only after it is issued; callbacks dismiss it only
        // while it is showing and the activity is not finishing.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("提交中...");

        HashMap<String, Object> params = new HashMap<>();
        // Type "2" sends the raw content as fee; the normal order in createZenvonoOrderForPay uses
        // type "1".
        params.put("type", "2");
        params.put("fee", content);

        AFApiCore.coreRequest("api/pay/order/create", params, new UserPlainTextResult() {
            @Override
            protected void onResult(String result_code, String result_msg) {
                try {
                    if (!activity.isFinishing() && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // An empty response just closes the dialog and starts no payment.
                    if (result_msg != null && !result_msg.isEmpty()) {
                        ZenvonoOrder zenvonoOrder = JsonUtils.fromJson(result_msg, ZenvonoOrder.class);
                        zenvonoOrder.payStyle = payStyle;
                        zenvonoOrder.paymethod_pay_type = paymethod_pay_type;
                        String orderJson = JsonUtils.toJson(zenvonoOrder);
                        RouteManager.startActivityPay(activity, orderJson);
                    }
                } catch (Exception e) {
                    // A parse failure, or a null order failing on the next assignment, lands here
                    // and only shows a toast.
                    e.printStackTrace();
                    ToastUtil.toastShort(activity, "订单创建失败");
                }
            }

            @Override
            public void onError(int result_code, String result_msg, String jsonData) {
                if (!activity.isFinishing() && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Server errors show the server's message; the game gets no pay callback from this
                // path.
                ToastUtil.toastShort(activity, result_msg);
            }
        });

        if (!activity.isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Returns false at once when the box app is unsupported, so the caller falls back to the pay
     * activity; otherwise returns true as soon as the request is issued, before its result is
     * known.
     */
    private boolean createBoxOrder(final Activity activity, final OrderInfo orderInfo, String orderSn) {

        InitData initData = ZenvoNoGame.getInstance().getInitData();
        String appPackage = initData.oauth_package;

        if (!BoxUtil.isSupported()) {
            return false;
        }

        AFApiCore.coreRequest("api/pay/channel.gamebox/request", ParamsX.on().put("order_sn", orderSn).map(), new UserPlainTextResult() {
            @Override
            protected void onResult(String result_code, String result_msg) {
                try {
                    // The response must hold a "data" object; a JSON error is reported to the game
                    // as a pay failure.
                    JSONObject jsonObject = new JSONObject(result_msg);
                    // The response must contain a "data" object; its JSON text is handed to
                    // BoxUtil.pay, and a JSON error becomes a pay failure for the game.
                    JSONObject tempObj = jsonObject.getJSONObject("data");
                    String order = tempObj.toString();
                    BoxUtil.pay(activity, orderInfo, order);
                } catch (JSONException e) {
                    payListener.onPayFailed(orderInfo);
                }
            }
        });

        return true;
    }

    private void createZenvonoOrderForPay(final Activity activity, final OrderInfo orderInfo, final String notifyUrl) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("提交中...");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");

        // The channel id from the SDK parameters, used only in charge-point mode.
        int parameterCid = ZenvoNoGame.getInstance().getParameter().getCid();
        if (FusionProxy.isChargePoint()) {
            // Charge-point mode sends a product id instead of a fee: the text before the first dot
            // plus "_" plus the cid, so a fee printed as "6.0" with cid 101 gives "6_101".
            String feeInt = String.valueOf(orderInfo.fee).split("\\.")[0];
            params.put("product_id", feeInt + "_" + parameterCid);
        } else {
            params.put("fee", orderInfo.fee);
        }
        // Subject, body, the game's order id and the zone and role fields all come from the game's
        // orderInfo, not from the stored user's role.
        params.put("subject", orderInfo.subject);
        params.put("body", orderInfo.body);
        params.put("vorderid", orderInfo.orderId);

        //角色信息
        params.put("zone_id", orderInfo.zoneId);
        params.put("zone_name", orderInfo.zoneName);
        params.put("role_id", orderInfo.roleId);
        params.put("role_level", orderInfo.roleLevel);
        params.put("role_name", orderInfo.roleName);

        AFApiCore.coreRequest("api/pay/order/create", params, new UserPlainTextResult() {
            @Override
            protected void onResult(String result_code, String result_msg) {
                try {
                    if (!activity.isFinishing() && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (result_msg != null && !result_msg.isEmpty()) {
                        ZenvonoOrder zenvonoOrder = JsonUtils.fromJson(result_msg, ZenvonoOrder.class);
                        // The server order keeps the game's order, and the game's order gets the
                        // server's order_sn, so every later route carries both ids.
                        zenvonoOrder.cpOrderInfo = orderInfo;

                        orderInfo.zyOrderId = zenvonoOrder.order_sn;

                        // Route priority: fusion proxy first, then box app, then the SDK pay
                        // activity with the serialised order.
                        if (FusionProxy.isFusionSupported()) {
                            FusionProxy.pay(activity, orderInfo);
                        } else {
                            if (!createBoxOrder(activity, orderInfo, zenvonoOrder.order_sn)) {
                                String orderJson = JsonUtils.toJson(zenvonoOrder);
                                RouteManager.startActivityPay(activity, orderJson);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, parse errors included, reaches the game as a TYPE_PAY failure
                    // carrying its order id.
                    payListener.onPayFailed(orderInfo);
                }
            }

            // Creation errors only show the server message; the game receives no pay callback.
            @Override
            public void onError(int result_code, String result_msg, String jsonData) {
                if (!activity.isFinishing() && progressDialog.isShowing())
                    progressDialog.dismiss();
                ToastUtil.toastShort(activity, result_msg);
            }
        });

        if (!activity.isFinishing() && !progressDialog.isShowing())
            progressDialog.show();

    }


}
