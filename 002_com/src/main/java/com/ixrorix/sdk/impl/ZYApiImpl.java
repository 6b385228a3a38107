/*
 * Implements the account API the game calls for phone binding and unbinding, real-name checks, the
 * float ball and reward video ads. Each method looks up a fusion implementation through
 * FusionHelper. When one exists, the call is handed over unchanged. Otherwise a local test flow
 * runs, which shows a toast and reports through the SDKCore callback. Most methods require a
 * logged-in user first. The bind and unbind flows share state across calls: the code method stores
 * a verification code that the matching bind or unbind method later compares, so the code method
 * must be called first.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.RegularCheck;

public class ZYApiImpl implements ZYApi {

    private static final String TAG = "ZYApiImpl";

    /**
     * Codes issued by the local test flow. Each is null until its code method has run. They are
     * kept separate, so a bind code never passes an unbind check. Nothing here resets them, so
     * once set a code stays valid for later calls on this instance.
     */
    private String mobileBindCode, mobileUnbindCode;

    /**
     * Shared login guard: with no user logged in it shows a short toast on the application context
     * and returns false. Callers then return without firing any ZYCallback result.
     */
    static boolean checkLogin() {
        if (!SDKCore.get().isLogin()) {
            Toast.makeText(SDKCore.get().getApplication(), "没有登录，不能调用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Validates the number with RegularCheck. On a rejected number it only shows a toast, so the
     * calling flow ends with no callback result.
     */
    private boolean checkMobile(String mobile) {
        if (!RegularCheck.checkPhoneNumber(mobile)) {
            Toast.makeText(SDKCore.get().getApplication(), "请传入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 获取Fusion的ZYApi实现
     */
    private ZYApi getApi() {
        // Looked up fresh on every call rather than cached. A missing fusion yields null, which
        // sends callers to their local flow.
        IFusion fusion = FusionHelper.get().getFusion();
        return fusion != null ? fusion.getApi() : null;
    }

    /**
	 * 获取手机绑定验证码
	 */
	@Override
	public void apiMobileBindCode(String mobileNo) {
        Logger.info(TAG, "【调用流程】apiMobileBindCode() - 开始执行获取绑定验证码流程");

        // 检查登录状态
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】apiMobileBindCode() - 用户未登录，终止操作");
            return;
        }

        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            // The fusion receives the raw number, because checkMobile below applies only to the
            // local flow.
            Logger.info(TAG, "【调用流程】apiMobileBindCode() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().apiMobileBindCode(mobileNo);
            return;
        }

        // 如果没有Fusion，执行原有逻辑
        if (!checkMobile(mobileNo)) {
            return;
        }

        Logger.info(TAG, "【调用流程】apiMobileBindCode() - 无Fusion实现，执行测试逻辑");
        // Local test flow: the code is fixed and shown in a long toast instead of being sent, then
        // the callback reports success. Example: a valid number sets mobileBindCode to 1234, and
        // apiMobileBind(number, "1234") then succeeds.
        mobileBindCode = "1234";
        Toast.makeText(SDKCore.get().getApplication(),
                "当前处于测试环境，您需要的验证码不会以短信发送，您的验证码为" + mobileBindCode + ",请直接输入。", Toast.LENGTH_LONG).show();
        SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_BIND_CODE, true, "获取验证码成功");
	}

    /**
	 * 手机绑定
	 */
	@Override
	public void apiMobileBind(String mobileNo, String verifyCode) {
        Logger.info(TAG, "【调用流程】apiMobileBind() - 开始执行绑定手机号流程");

        // 检查登录状态
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】apiMobileBind() - 用户未登录，终止操作");
            return;
        }

        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】apiMobileBind() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().apiMobileBind(mobileNo, verifyCode);
            return;
        }

        // 如果没有Fusion，执行原有逻辑
        if (mobileBindCode == null) {
            // This runs before the number is validated, so binding without first requesting a code
            // reports this failure even for a malformed number.
            Logger.warn(TAG, "【调用流程】apiMobileBind() - 未获取验证码，终止操作");
            SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_BIND, false, "请先获取验证码");
            return;
        }

        if (!checkMobile(mobileNo)) {
            return;
        }

        // equals is called on the stored code, so a null verifyCode fails the match and reports
        // the retry message rather than throwing.
        if (!mobileBindCode.equals(verifyCode)) {
            Logger.warn(TAG, "【调用流程】apiMobileBind() - 验证码不正确");
            SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_BIND, false, "验证码不正确，可以尝试重新获取验证码");
            return;
        }

        Logger.info(TAG, "【调用流程】apiMobileBind() - 绑定成功");
        SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_BIND, true, "绑定成功");
	}

    /**
	 * 获取手机解绑验证码
	 */
	@Override
	public void apiMobileUnbindCode(String mobileNo) {
        Logger.info(TAG, "【调用流程】apiMobileUnbindCode() - 开始执行获取解绑验证码流程");

        // 检查登录状态
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】apiMobileUnbindCode() - 用户未登录，终止操作");
            return;
        }

        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】apiMobileUnbindCode() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().apiMobileUnbindCode(mobileNo);
            return;
        }

        // 如果没有Fusion，执行原有逻辑
        if (!checkMobile(mobileNo)) {
            return;
        }

        Logger.info(TAG, "【调用流程】apiMobileUnbindCode() - 无Fusion实现，执行测试逻辑");
        // Mirrors the bind code flow but writes only mobileUnbindCode.
        mobileUnbindCode = "1234";
        Toast.makeText(SDKCore.get().getApplication(),
                "当前处于测试环境，您需要的验证码不会以短信发送，您的验证码为" + mobileUnbindCode + ",请直接输入。", Toast.LENGTH_LONG).show();
        SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND_CODE, true, "获取验证码成功");
	}

    /**
	 * 手机解绑
	 */
	@Override
	public void apiMobileUnbind(String mobileNo, String verifyCode) {
        Logger.info(TAG, "【调用流程】apiMobileUnbind() - 开始执行解绑手机号流程");

        // 检查登录状态
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】apiMobileUnbind() - 用户未登录，终止操作");
            return;
        }

        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】apiMobileUnbind() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().apiMobileUnbind(mobileNo, verifyCode);
            return;
        }

        // 如果没有Fusion，执行原有逻辑
        if (mobileUnbindCode == null) {
            // As with binding, a missing code is reported before the number is checked.
            Logger.warn(TAG, "【调用流程】apiMobileUnbind() - 未获取验证码，终止操作");
            SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND, false, "请先获取验证码");
            return;
        }

        if (!checkMobile(mobileNo)) {
            return;
        }

        if (!mobileUnbindCode.equals(verifyCode)) {
            Logger.warn(TAG, "【调用流程】apiMobileUnbind() - 验证码不正确");
            SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND, false, "验证码不正确，可以尝试重新获取验证码");
            return;
        }

        Logger.info(TAG, "【调用流程】apiMobileUnbind() - 解绑成功");
        SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_MOBILE_UNBIND, true, "解绑成功");
	}

    /**
	 * 实名认证
	 */
	@Override
	public void apiRealNameAuth(String name, String identityCardNo) {
        Logger.info(TAG, "【调用流程】apiRealNameAuth() - 开始执行实名认证流程");

        // 检查登录状态
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】apiRealNameAuth() - 用户未登录，终止操作");
            return;
        }

        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】apiRealNameAuth() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().apiRealNameAuth(name, identityCardNo);
            return;
        }

        // 如果没有Fusion，执行原有逻辑
        Logger.info(TAG, "【调用流程】apiRealNameAuth() - 无Fusion实现，执行测试逻辑直接返回成功");
        // Without a fusion, neither the name nor the ID number is inspected, and the callback
        // reports success with an empty message.
        Toast.makeText(SDKCore.get().getApplication(), "当前处于测试环境，实名认证会直接返回成功，不做验证",
                Toast.LENGTH_LONG).show();
        SDKCore.get().getCallback().onResult(ZYCallback.TYPE_API_REAL_NAME_AUTH, true, "");
	}

    @Override
    public void showFloatBall(boolean isShow) {
        Logger.info(TAG, "【调用流程】showFloatBall() - 开始执行显示/隐藏悬浮球，isShow: " + isShow);

        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】showFloatBall() - 用户未登录，终止操作");
            return;
        }

        // Without a fusion the call is logged and dropped, with no callback.
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】showFloatBall() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().showFloatBall(isShow);
            return;
        }
        
        // 如果没有Fusion，悬浮球功能只有Fusion实现，这里不做任何操作
        Logger.info(TAG, "【调用流程】showFloatBall() - 无Fusion实现，跳过操作");
    }

    /**
     * 启用/禁用悬浮球功能
     */
    @Override
    public void enableFloatBall(boolean isEnable) {
        Logger.info(TAG, "【调用流程】enableFloatBall() - 开始执行启用/禁用悬浮球，isEnable: " + isEnable);

        // Unlike showFloatBall, this has no login check, so the flag reaches the fusion even
        // before a user signs in.
        if (getApi() != null) {
            Logger.info(TAG, "【调用流程】enableFloatBall() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().enableFloatBall(isEnable);
            return;
        }
        
        // 如果没有Fusion，悬浮球功能只有Fusion实现，这里不做任何操作
        Logger.info(TAG, "【调用流程】enableFloatBall() - 无Fusion实现，跳过操作");
    }

    /**
     * 查询悬浮球显示状态
     */
    @Override
    public boolean isShowingFloatBall() {
        Logger.info(TAG, "【调用流程】isShowingFloatBall() - 查询悬浮球显示状态");

        // Returns false both when logged out (after the login toast) and when no fusion exists, so
        // false does not tell the caller which case applied.
        if (!checkLogin()) {
            Logger.warn(TAG, "【调用流程】isShowingFloatBall() - 用户未登录，返回false");
            return false;
        }

        if (getApi() != null) {
            boolean result = getApi().isShowingFloatBall();
            Logger.info(TAG, "【调用流程】isShowingFloatBall() - Fusion实现返回结果: " + result);
            return result;
        }

        // 如果没有Fusion，悬浮球功能只有Fusion实现，返回false
        Logger.info(TAG, "【调用流程】isShowingFloatBall() - 无Fusion实现，返回false");
        return false;
    }

    /**
     * 加载激励视频广告
     * 
     * @param activity 当前Activity
     * @param adIndex  广告索引
     */
    @Override
    public void loadRewardVideoAd(Activity activity, int adIndex, String token, String rw_uuid, String rw_type, String userId) {
        Logger.info(TAG, "【调用流程】loadRewardVideoAd() - 开始执行加载激励视频广告，adIndex: " + adIndex);
        
        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            // There is no login check here. Ad loading goes to the fusion with all arguments
            // unchanged, and without a fusion it is a logged no-op.
            Logger.info(TAG, "【调用流程】loadRewardVideoAd() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().loadRewardVideoAd(activity, adIndex, token, rw_uuid, rw_type, userId);
            return;
        }
        
        // 如果没有Fusion，广告功能只有Fusion实现，这里不做任何操作
        Logger.info(TAG, "【调用流程】loadRewardVideoAd() - 无Fusion实现，跳过操作");
    }
    
    /**
     * 展示激励视频广告
     * 
     * @param activity 当前Activity
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        Logger.info(TAG, "【调用流程】showRewardVideoAd() - 开始执行显示激励视频广告");
        
        // 如果有Fusion实现，转发调用
        if (getApi() != null) {
            // Same pattern as loading: forward when a fusion exists, otherwise log and return with
            // no callback.
            Logger.info(TAG, "【调用流程】showRewardVideoAd() - 转发到Fusion实现: " + getApi().getClass().getSimpleName());
            getApi().showRewardVideoAd(activity);
            return;
        }
        
        // 如果没有Fusion，广告功能只有Fusion实现，这里不做任何操作
        Logger.info(TAG, "【调用流程】showRewardVideoAd() - 无Fusion实现，跳过操作");
    }
}
