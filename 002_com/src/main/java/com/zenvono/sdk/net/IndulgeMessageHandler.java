/*
 * Maps server codes 120 to 126 to modal dialogs on the game's current activity and reports whether
 * one was shown. Codes 120 and 121 switch the user on confirm. Codes 122 to 124 only inform. Code
 * 125 offers real-name verification. Code 126 offers verification or an account switch. Every
 * dialog is set non-cancelable, so the user must press a button to close it.
 */
package com.zenvono.sdk.net;

import android.app.Activity;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.dialog.RealNameDialog;

/**
 * 外层错误码的处理
 */
public class IndulgeMessageHandler {

    /**
     * 处理错误码的逻辑
     *
     * @param code code
     * @param msg  错误提示
     * @return true：代表该逻辑处理了，false没有处理
     */
    public static boolean handleIndulgeMessage(int code, String msg) {
        boolean ret = false;
        final Activity activity = ZenvoNoGame.getInstance().getActivity();
        // A finishing activity gets no dialog, and false is returned so the caller handles the
        // code.
        if (activity.isFinishing()) {
            return ret;
        }
        // 提示后切换账号
        if (code == 120 || code == 121) {
            ret = true;
            CommonDialog commonDialog = new CommonDialog(activity, msg, "", "确认")
                    .hideCancel(true)
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            UserManager.getInstance().changeUser();
                        }
                    });
            commonDialog.setCancelable(false);
            commonDialog.show();
            // 仅提示
        } else if (code == 122 || code == 123 || code == 124) {
            ret = true;
            CommonDialog commonDialog = new CommonDialog(activity, msg, "", "确认")
                    .hideCancel(true);
            commonDialog.setCancelable(false);
            commonDialog.show();
            // 提示去实名
        } else if (code == 125) {
            ret = true;
            CommonDialog commonDialog = new CommonDialog(activity, msg, "取消", "去实名")
                    .setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // RealNameDialog is given true here, while code 126 uses the
                            // three-argument form with false and true.
                            RealNameDialog dialog = new RealNameDialog(activity, true);
                            dialog.show();
                        }
                    });
            commonDialog.setCancelable(false);
            commonDialog.show();
            // 提示去实名或切换账号
        } else if (code == 126) {
            ret = true;
            final CommonDialog commonDialog = new CommonDialog(activity, msg, "换账号", "去实名");
            commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    RealNameDialog dialog = new RealNameDialog(activity, false, true);
                    dialog.show();
                }

                // Only in the code 126 dialog does the cancel button act: it switches the account.
                @Override
                public void onCancel() {
                    //换账号逻辑
                    UserManager.getInstance().changeUser();
                }
            });
            commonDialog.setCancelable(false);
            commonDialog.show();

        }
        // Stays false for any code outside 120 to 126.
        return ret;
    }
}
