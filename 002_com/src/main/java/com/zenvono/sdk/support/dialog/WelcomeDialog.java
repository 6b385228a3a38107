/*
 * Shows a non-modal welcome bar at the top of the activity with the logged-in user's nickname or
 * account name, and closes it by itself after SHOW_TIME. onStart arms a main-thread timer, every
 * dismiss disarms it, and the change-account link closes the bar before UserManager switches
 * users.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.UserManager;

/**
 * 登录成功后的欢迎提示：屏幕顶部显示“欢迎回来 + 账号”，3 秒后自动消失；
 * 点“切换账号”则关闭提示并切换账号。不拦截提示以外的触摸，游戏可继续操作。
 */
public class WelcomeDialog extends BDialog {

    /**
     * In milliseconds, as postDelayed expects, so 3000 is three seconds.
     */
    private static final long SHOW_TIME = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            // The timer can still fire after the dialog was closed another way, or while the
            // activity is finishing; in those cases it does nothing.
            if (isShowing() && !mActivity.isFinishing()) {
                dismiss();
            }
        }
    };

    public WelcomeDialog(Activity activity) {
        super(activity, R.style.welcome_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login_toast);
        Window window = getWindow();
        if (window != null) {
            // Touches outside the toast go to the game window below.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Twenty density-independent pixels below the top edge. At density 3.0 this is 60 px,
            // and the cast drops the fraction, so density 1.33 gives 26.
            lp.y = (int) (20 * mActivity.getResources().getDisplayMetrics().density);
            window.setAttributes(lp);
        }

        // Nickname when set, otherwise the account name.
        UserInfo user = UserManager.getInstance().getLoginUser();
        String name = "";
        // Without a logged-in user the name stays empty.
        if (user != null) {
            name = !TextUtils.isEmpty(user.nickname) ? user.nickname : user.getUsername();
        }
        TextView tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUsername.setText(mActivity.getString(R.string.welcome) + (name == null ? "" : name));

        findViewById(R.id.ll_change_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first and also clears the pending timer, then the account switch
                // starts.
                dismiss();
                UserManager.getInstance().changeUser();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the timer first makes a second show restart the three seconds instead of
        // queuing two timers.
        mHandler.removeCallbacks(mAutoDismiss);
        mHandler.postDelayed(mAutoDismiss, SHOW_TIME);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mAutoDismiss);
        super.dismiss();
    }
}
