/*
 * Drives SDK initialisation as a chain of asynchronous steps, each started from the previous
 * step's callback. The steps are parameter setup, an app-authorisation request, an optional
 * privacy dialog, optional aggregated-channel init, OAID lookup, third-party setup, a NuWa or RID
 * stage, and the init-data request. Each step reports progress to the shared state machine through
 * SdkEvent values, and the Activity is read again from the ActivityProvider before steps that need
 * a live one. Failures funnel into failInit, which dispatches code 273 with false and a reason;
 * success dispatches 273 with true.
 */
package com.zenvono.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.PreferencesUtil;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.libx.emulator.EmulatorCheck;
import com.zenvono.libx.oaid2.DeviceID;
import com.zenvono.libx.oaid2.IGetter;
import com.zenvono.sdk.helper.SDKNetworkHelper;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.proxy.CrashProxy;
import com.zenvono.sdk.proxy.FusionProxy;
import com.zenvono.sdk.proxy.NuWaProxy;
import com.zenvono.sdk.runtime.ActivityProvider;
import com.zenvono.sdk.runtime.CallbackDispatcher;
import com.zenvono.sdk.runtime.SdkEvent;
import com.zenvono.sdk.runtime.SdkStateMachine;
import com.zenvono.sdk.support.dialog.UserPrivacyDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.log.SdkLog;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFlowOrchestrator {

    private static final String TAG = "InitFlowOrchestrator";

    private final ZenvoNoGame game;
    private final SdkStateMachine stateMachine;
    private final ActivityProvider activityProvider;
    private final CallbackDispatcher callbackDispatcher;

    public InitFlowOrchestrator(
            ZenvoNoGame game,
            SdkStateMachine stateMachine,
            ActivityProvider activityProvider,
            CallbackDispatcher callbackDispatcher) {
        this.game = game;
        this.stateMachine = stateMachine;
        this.activityProvider = activityProvider;
        this.callbackDispatcher = callbackDispatcher;
    }

    public void startInit(Activity activity, ZYCallback callback) {
        // Bound before any check so that even an early failure, such as a null Activity, reaches
        // the caller's callback.
        callbackDispatcher.bindExternalCallback(callback);

        if (activity == null) {
            failInit("初始化失败：Activity为空");
            return;
        }

        activityProvider.update(activity);
        game.attachRuntimeContext(activity);
        // The provider and runtime context are updated before START_INIT so later steps that read
        // them see this Activity.
        stateMachine.onEvent(SdkEvent.START_INIT);

        FusionProxy.init(game.getApplicationContext());
        SpUtil.init(game.getApplicationContext());
        PhoneUtil.init(game.getApplicationContext());

        // Parameter init runs only after the three utility inits above; a false result ends the
        // flow before any network request.
        boolean paramOk = game.getParameter().init(game.getApplicationContext());
        if (!paramOk) {
            failInit("参数配置错误！");
            return;
        }

        CrashProxy.preStart(game.getApplicationContext(), game.getParameter());
        requestAppAuth();
    }

    private void requestAppAuth() {
        stateMachine.onEvent(SdkEvent.REQUEST_APP_AUTH);

        // Sent asynchronously; the flow continues only from one of the two callbacks below.
        AFApiCore.coreRequest("api/app/ready", ParamsX
                .on()
                .put("_device_id", "123456789")
                .map(), new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String result) {
                Activity act = activityProvider.getActivity();
                // The Activity may have finished while the request was in flight, so it is looked
                // up again rather than captured.
                if (act != null && !act.isFinishing()) {
                    onAppAuthSuccess(act, result);
                } else {
                    failInit("应用授权成功但Activity不可用");
                }
            }

            @Override
            public void onError(int code, String error) {
                Activity act = activityProvider.getActivity();
                if (act != null && !act.isFinishing()) {
                    // The retry callback re-enters requestAppAuth, which fires REQUEST_APP_AUTH
                    // again and sends a fresh request; SDKNetworkHelper decides whether a retry
                    // happens.
                    SDKNetworkHelper.checkRetryReq(act, code, error, () -> requestAppAuth());
                } else {
                    failInit("应用授权失败: " + error);
                }
            }
        });
    }

    private void onAppAuthSuccess(Activity activity, String result) {
        // A missing "firstin" preference reads as the default 1, so a fresh install counts as
        // first entry until the dialog is accepted.
        boolean firstin = PreferencesUtil.getInt(activity, "firstin", 1) == 1;
        boolean needUserPrivacy = firstin;
        String privacyUrl = null;
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            boolean isAgree = data.optBoolean("is_agree_authority");
            // The dialog is wanted only when both flags hold. firstin 1 with is_agree_authority
            // true gives true, while a stored 0 or a missing or false server flag (optBoolean
            // defaults to false) gives false.
            needUserPrivacy = needUserPrivacy && isAgree;
            // optString with a null fallback yields null for an absent key, which the check below
            // relies on.
            privacyUrl = data.optString("privacy_url", null);
            game.getParameter().setFcmUrl(data.optString("fcm_url", null));
            game.getParameter().setProtocolUrl(data.optString("agreement_url", null));
            game.getParameter().setPrivacyUrl(privacyUrl);
            game.getParameter().setRiskAppKey(data.optString("risk_appkey", null));
        } catch (JSONException e) {
            Logger.error(TAG, "解析应用授权响应异常: " + e.getMessage());
        }
        // Both conditions are needed, so with no privacy URL the dialog is not shown even on first
        // entry.
        if (needUserPrivacy && privacyUrl != null) {
            showUserPrivacyDialog(activity);
        } else {
            startFusionOrOaid();
        }
    }

    private void showUserPrivacyDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            failInit("隐私协议阶段Activity不可用");
            return;
        }
        stateMachine.onEvent(SdkEvent.REQUIRE_PRIVACY);
        UserPrivacyDialog dialog = new UserPrivacyDialog(activity);
        // Not cancelable, so the flow can only move on through the accept callback below.
        dialog.setCancelable(false);
        dialog.setFirstIn(() -> {
            // Storing 0 makes the next launch read firstin as false and skip the dialog.
            PreferencesUtil.put(activity, "firstin", 0);
            dialog.dismiss();
            stateMachine.onEvent(SdkEvent.ACCEPT_PRIVACY);
            startFusionOrOaid();
        });
        dialog.show();
    }

    private void startFusionOrOaid() {
        // Runs before the Activity check, so crash reporting is started even if the flow stops
        // here.
        CrashProxy.start(game.getApplicationContext(), game.getParameter());

        Activity activity = activityProvider.getActivity();
        if (activity == null || activity.isFinishing()) {
            failInit("初始化中断：Activity不可用");
            return;
        }

        if (FusionProxy.isFusionSupported()) {
            stateMachine.onEvent(SdkEvent.REQUEST_FUSION_INIT);
            // The interceptor is installed before sdkInit so the channel's init result is routed
            // to it rather than straight to the caller.
            callbackDispatcher.setFusionInitInterceptor((success, message) -> {
                if (!success) {
                    failInit("聚合渠道初始化失败");
                    return;
                }
                stateMachine.onEvent(SdkEvent.COMPLETE_FUSION_INIT);
                requestOAID();
            });
            FusionProxy.sdkInit(activity, callbackDispatcher);
        } else {
            requestOAID();
        }
    }

    private void requestOAID() {
        stateMachine.onEvent(SdkEvent.REQUEST_OAID);
        DeviceID.getOAID(game.getApplicationContext(), new IGetter() {
            @Override
            public void onOAIDGetComplete(String s) {
                game.getParameter().setOaid(s);
                stateMachine.onEvent(SdkEvent.COMPLETE_OAID);
                initThirdPartyAndContinue();
            }

            @Override
            public void onOAIDGetError(Exception e) {
                Logger.warn(TAG, "OAID获取失败: " + (e != null ? e.getMessage() : "unknown"));
                stateMachine.onEvent(SdkEvent.COMPLETE_OAID);
                initThirdPartyAndContinue();
            }
        });
    }

    private void initThirdPartyAndContinue() {
        stateMachine.onEvent(SdkEvent.REQUEST_THIRD_PARTY_INIT);
        Application application = game.getApplication();
        if (application == null) {
            failInit("初始化失败：Application为空");
            return;
        }
        // Emulator-check errors are logged and skipped so they do not stop initialisation.
        try {
            EmulatorCheck.init(application);
        } catch (Exception e) {
            Logger.error(TAG, "模拟器检测初始化失败: " + e.getMessage());
        }
        PhoneUtil.initAfter(game.getApplicationContext());
        SdkLog.init(application);
        stateMachine.onEvent(SdkEvent.COMPLETE_THIRD_PARTY_INIT);

        // Both branches end by calling requestInitData: NuWa through its own init, otherwise
        // through readyRid after a live-Activity check.
        if (NuWaProxy.isSupported()) {
            NuWaProxy.init(application, activityProvider.getActivity(), this::requestInitData);
        } else {
            Activity activity = activityProvider.getActivity();
            if (activity == null || activity.isFinishing()) {
                failInit("初始化失败：RID阶段Activity不可用");
                return;
            }
            SDKNetworkHelper.readyRid(activity, game.getParameter(), this::requestInitData);
        }
    }

    private void requestInitData() {
        // Crash-report dimensions are refreshed from the parameters filled in by the earlier steps
        // before the final request.
        CrashProxy.updateDimensions(game.getApplicationContext(), game.getParameter());
        stateMachine.onEvent(SdkEvent.REQUEST_INIT_DATA);
        SDKNetworkHelper.requestInitData(
                game.getApplicationContext(),
                () -> failInit("获取初始化数据失败！"),
                this::onInitDataSuccess);
    }

    private void onInitDataSuccess() {
        stateMachine.onEvent(SdkEvent.INIT_SUCCESS);
        // Marked ready before the success callback is dispatched, so a caller reacting to it sees
        // the SDK as initialised.
        game.markInitReady();
        callbackDispatcher.dispatch(273, true, "");

        // TextUtils.isEmpty treats null and "" alike, so an unset or blank RRID falls back to the
        // retailer value.
        String retailer = game.getParameter().getRrid();
        if (TextUtils.isEmpty(retailer)) {
            retailer = game.getParameter().getRetailer();
        }
        EventCollector.sdkInit(
                game.getParameter().getAppId(),
                retailer,
                game.getParameter().getCid(),
                game.getParameter().getGid());

        // The prewarm runs after the success dispatch and needs both an Application and NuWa
        // support.
        if (game.getApplication() != null && NuWaProxy.isSupported()) {
            Logger.info(TAG, "媒体转化归因SDK预热");
            NuWaProxy.prewarmStat(activityProvider.getActivity());
        }
    }

    /**
     * Reached from any step, including network and dialog callbacks; each call fires INIT_FAILED
     * and reports the given reason.
     */
    private void failInit(String reason) {
        Logger.error(TAG, "初始化失败: " + reason);
        stateMachine.onEvent(SdkEvent.INIT_FAILED);
        callbackDispatcher.dispatch(273, false, reason);
    }
}
