/*
 * Drives the account-registration screen, with PresenterRegister doing the requests and calling
 * back into this activity through ViewRegister. On creation it binds the views, wires the click
 * handlers and asks the presenter for a random user name, which fills both fields via
 * randomUserName. Registering needs the agreement checkbox to be ticked, and its state is kept as
 * a Boolean tag on ivSelect. On success it hands the user to the login listener and finishes,
 * first saving a screenshot of the account panel if the init options ask for one.
 */
package com.zenvono.sdk.function.register;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.EditTextUtils;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.libx.PermissionX;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.mvp.MActivity;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.shot.ScreenShot;

public class ActivityRegister extends MActivity<PresenterRegister> implements
        ViewRegister {
    private EditText etAccount, etPassword;
    private Button btnRegister;
    private LinearLayout linearShot, llAgreement;
    private ImageView ivSelect;

    @Override
    protected PresenterRegister instancePresenter() {
        return new PresenterRegister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected String getPageDesc() {
        return null;
    }

    @Override
    protected void onCreate() {
        initPanel();
        setListener();
    }

    private void initPanel() {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        linearShot = findViewById(R.id.ll_shot);
        btnRegister = findViewById(R.id.btnRegister);
        llAgreement = findViewById(R.id.ll_agreement);
        ivSelect = findViewById(R.id.iv_select);
        // The Boolean tag must be set before any click, because both click handlers cast getTag()
        // straight to boolean and a null tag would throw.
        ivSelect.setTag(false);
        randomAccount();
    }

    private void setListener() {
        findViewById(R.id.tvLogin).setOnClickListener(view -> {
            RouteManager.startActivityLogin(ActivityRegister.this);
            ActivityRegister.this.finish();
        });
        // Register is blocked until the checkbox tag is true; otherwise the agreement row is
        // shaken and a toast is shown.
        findViewById(R.id.btnRegister).setOnClickListener((view) -> {
            if (!((Boolean) ivSelect.getTag())) {
                // Shake the agreement row to draw attention to the unchecked box
                int dis = SizeUtil.dip2px(this, 10f);
                int oneTime = 100;
                int time = 0;
                // Each pass queues two moves, with time counting 0 to 5, so the six 100 ms
                // animations start at 0, 100 … 500 ms and alternate between +10dp and 0, ending
                // back at rest.
                for (int i = 0; i < 3; i++) {
                    llAgreement.postDelayed(() -> llAgreement.animate().translationX(dis).setDuration(oneTime).start(), oneTime * time++);
                    llAgreement.postDelayed(() -> llAgreement.animate().translationX(0).setDuration(oneTime).start(), oneTime * time++);
                }
                ToastUtil.toastShort(this,"*还未同意同意《用户协议》和《隐私协议》*");
            } else {
                presenter.registerByPwd();
                // The register event is recorded as soon as the request is made, with the current
                // account text, before the presenter reports any result.
                EventCollector.userRegister(getAccount());
            }
        });
        findViewById(R.id.tv_ua).setOnClickListener((view) -> {
            RouteManager.startActivityWeb(this, null, ZenvoNoGame.getInstance().getParameter().getProtocolUrl());
        });
        findViewById(R.id.tv_pa).setOnClickListener((view) -> {
            RouteManager.startActivityWeb(this, null, ZenvoNoGame.getInstance().getParameter().getPrivacyUrl());
        });
        ivSelect.setOnClickListener((view) -> {
            boolean isSel = !(boolean) view.getTag();
            view.setTag(isSel);
            ivSelect.setImageResource(isSel ? R.drawable.sign_icon_true_sel : R.drawable.sign_icon_false_sel);
        });
    }

    private void randomAccount() {
        presenter.reqRandomUserName();
    }

    /**
     * The message argument is not used; the button is disabled and relabelled so it cannot be
     * tapped again while a request is running.
     */
    @Override
    public void loading(String msg) {
        btnRegister.setEnabled(false);
        btnRegister.setText("注册中...");
    }

    @Override
    public void closeLoad() {
        btnRegister.setEnabled(true);
        btnRegister.setText("一键注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the button's enabled state and label even if a request is still running when
        // the screen closes.
        closeLoad();
    }

    @Override
    public String getAccount() {
        return etAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void randomUserName(String name) {
        etAccount.setText(StringUtil.filterEmpty(name));
        EditTextUtils.setETend(etAccount);
        // The password field gets a value from AppUtils.getRandom, so a user can register without
        // typing either field.
        etPassword.setText(AppUtils.getRandom());
    }

    @Override
    public void hintMessage(String hintMessage) {
        ToastUtil.toastShort(this, hintMessage);
    }

    @Override
    public void registerPwdSuccess(UserInfo userInfo) {
        // The screenshot step runs only when the init options' is_register_screenshot flag equals
        // 1; any other value goes straight to the login callback.
        if (ZenvoNoGame.getInstance().getInitData().options.others.is_register_screenshot == 1) {
            boolean granted = PermissionX.check(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Shared by every branch that ends the flow: it notifies the login listener with the
            // new user and closes this activity.
            Runnable loginRun = new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().getLoginListener().onLoginSuccess(userInfo);
                    ActivityRegister.this.finish();
                }
            };
            // Save a screenshot of the account info, then continue with login
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // loginRun is passed to takeScreenshot as its callback, so the login is
                    // reported only after the screenshot call has completed.
                    new ScreenShot(ActivityRegister.this).takeScreenshot(linearShot, new Runnable() {
                        @Override
                        public void run() {
                            loginRun.run();
                        }
                    }, true, true);
                    // The content view is hidden right after the screenshot is started.
                    setContentViewVisibility(View.INVISIBLE);
                }
            };
            if (granted){
                runnable.run();
            }else {
                // If storage permission is missing, the user is asked first; declining skips the
                // screenshot but still completes the login.
                new CommonDialog(this,"是否需要保存账号信息到相册，如果需要，则需要授于存储权限","拒绝","同意")
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onCancel() {
                                loginRun.run();
                            }

                            @Override
                            public void onConfirm() {
                                // Two runnables are passed here. The first shows a failure toast
                                // and then logs in anyway. The second is the screenshot runnable.
                                PermissionX.checkStorage(ActivityRegister.this,new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.toastShort(ActivityRegister.this,"无法获取权限，截图保存失败！");
                                        loginRun.run();
                                    }
                                },runnable);
                            }
                        }).show();
            }
        } else {
            // Same as loginRun, used when no screenshot is wanted.
            LoginManager.getInstance().getLoginListener().onLoginSuccess(userInfo);
            ActivityRegister.this.finish();
        }
    }
}
