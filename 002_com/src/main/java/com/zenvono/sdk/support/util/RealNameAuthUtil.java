/*
 * Applies the anti-addiction result carried in a user's info. checkAndHandleIndulgeInfo reads the
 * IndulgeInfo code, shows a dialog for the codes it handles and reports pass or fail to an
 * optional callback. Its boolean return only says whether a dialog path was taken, not whether the
 * user may play. Code 1 also starts a single shared countdown that switches the user and shows a
 * toast when it ends; cancelIndulgeCountDown stops it. Dialogs and the timer use the activity held
 * by ZenvoNoGame.
 */
package com.zenvono.sdk.support.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.entity.IndulgeInfo;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.listener.RealNameAuthCallback;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.ixrorix.sdk.libx.Logger;

/**
 * 实名认证工具类
 */
public class RealNameAuthUtil {
    
    private static final String TAG = "RealNameAuthUtil";
    
    // 防沉迷倒计时
    private static CountDownTimer indulgeCountDownTimer;
    
    /**
     * 检查用户防沉迷信息并处理
     * 
     * @param userInfo 用户信息
     * @return true表示已按防沉迷信息进行了处理（弹窗提示），false表示未进行防沉迷处理
     */
    public static boolean checkAndHandleIndulgeInfo(UserInfo userInfo) {
        return checkAndHandleIndulgeInfo(userInfo, null);
    }
    
    /**
     * 检查用户防沉迷信息并处理（带回调）
     * 
     * @param userInfo 用户信息
     * @param callback 认证回调（可选）
     * @return true表示已按防沉迷信息进行了处理（弹窗提示），false表示未进行防沉迷处理
     */
    public static boolean checkAndHandleIndulgeInfo(UserInfo userInfo, RealNameAuthCallback callback) {
        Activity activity = ZenvoNoGame.getInstance().getActivity();
        // With no activity or user the check cannot show anything, so it counts as a failure.
        if (activity == null || userInfo == null) {
            Logger.warn(TAG, "Activity或用户信息为空，无法进行防沉迷检查");
            if (callback != null) {
                callback.onAuthFailed();
            }
            return false;
        }
        
        IndulgeInfo indulgeInfo = userInfo.getIndulge();
        // Missing indulge info counts as a pass, but the method returns false because no dialog is
        // shown.
        if (indulgeInfo == null) {
            // 没有防沉迷信息，允许进入游戏
            Logger.info(TAG, "用户没有防沉迷限制，允许进入游戏");
            if (callback != null) {
                callback.onAuthPass();
            }
            return false;
        }
        
        int code = indulgeInfo.getCode();
        Logger.info(TAG, "防沉迷检查，code: " + code + ", message: " + indulgeInfo.getMessage());
        
        // Code 1 lets the user play but shows a notice and ends the session after getEndseconds
        // seconds.
        if (code == 1) {
            // 处于防沉迷时间内，允许可以进入游戏
            Logger.info(TAG, "用户处于防沉迷时间限制中，但允许进入游戏");
            showIndulgeDialog(activity, indulgeInfo.getMessage());
            startIndulgeCountDown(activity, indulgeInfo.getEndseconds(), indulgeInfo.getContent());
            if (callback != null) {
                callback.onAuthPass();
            }
            return true;
        } else if (code == 120) {
            // 防沉迷未通过，不允许进入游戏
            Logger.warn(TAG, "用户防沉迷未通过（code=120），不允许进入游戏");
            // Code 120 blocks entry; the dialog's confirm button switches the user.
            showIndulgeChangeUserDialog(activity, indulgeInfo.getContent());
            if (callback != null) {
                callback.onAuthFailed();
            }
            return true;
        } else {
            // 其他情况，默认允许进入游戏
            Logger.info(TAG, "未知的防沉迷code: " + code + "，默认允许进入游戏");
            // Any other code passes without a dialog and returns false.
            if (callback != null) {
                callback.onAuthPass();
            }
            return false;
        }
    }
    
    /**
     * 显示防沉迷对话框
     */
    private static void showIndulgeDialog(Activity activity, String message) {
        // When the activity is finishing the dialog is skipped, but the caller still reports the
        // result to the callback.
        if (activity.isFinishing()) {
            return;
        }
        String hint = getMessageOrDefault(message);
        CommonDialog dialog = new CommonDialog(activity, hint, "", "确认")
                .hideCancel(true);
        // Not cancelable, so the confirm button is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * 显示防沉迷不能进入游戏对话框
     */
    private static void showIndulgeChangeUserDialog(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        String hint = getMessageOrDefault(message);
        CommonDialog dialog = new CommonDialog(activity, hint, "", "确认")
                .hideCancel(true);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirming is the only way out of the blocking dialog, and it switches the user.
                UserManager.getInstance().changeUser();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    
    private static String getMessageOrDefault(String finalMessage) {
        // Falls back to a default notice when the server message is empty.
        return TextUtils.isEmpty(finalMessage) ? "您已被纳入防沉迷系统" : finalMessage;
    }
    
    /**
     * 启动防沉迷倒计时
     */
    private static void startIndulgeCountDown(Activity activity, long endseconds, String messageContent) {
        // 取消之前的计时器
        if (indulgeCountDownTimer != null) {
            indulgeCountDownTimer.cancel();
        }
        
        // 创建新的计时器
        indulgeCountDownTimer = new CountDownTimer(endseconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            
            @Override
            public void onFinish() {
                // Uses the activity captured when the timer started: it switches the user first,
                // then toasts the content message.
                UserManager.getInstance().changeUser();
                ToastUtil.toastLong(activity,messageContent);
            }
        };
        indulgeCountDownTimer.start();
    }
    
    /**
     * 显示防沉迷结束对话框
     */
    private static void showIndulgeFinishDialog(final Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        String finalMessage = TextUtils.isEmpty(message) ? "防沉迷时间已到，即将退出游戏" : message;
        final CommonDialog dialog = new CommonDialog(activity, finalMessage, "", "确认")
                .hideCancel(true);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm only dismisses this dialog and takes no other action.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * 取消防沉迷倒计时
     */
    public static void cancelIndulgeCountDown() {
        if (indulgeCountDownTimer != null) {
            indulgeCountDownTimer.cancel();
            // Clearing the field means a later start does not cancel an already stopped timer.
            indulgeCountDownTimer = null;
        }
    }
}
