/*
 * Login screen that signs a user in with a password, with a token saved from an earlier login, or
 * with a phone verification code. onCreate binds the views, and initPanel then loads past accounts
 * from UserDao and fills in the most recent one. When a saved token exists, the password field
 * gets a random placeholder, and login() reads that placeholder as "log in with the token". The
 * activity serves as the presenter's view: the presenter reads input through getAccount,
 * getPassword, getPhoneNumber and getPhoneCode, and reports back through loading, hintMessage,
 * loginSuccess, startSmsTimer and multipleLogin. A pull-down popup of past accounts reports picks
 * and deletions back through the AccountListView listener methods.
 */
package com.zenvono.sdk.function.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.MultipleAccountItem;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.mvp.MActivity;
import com.zenvono.sdk.support.TimeCount;
import com.zenvono.sdk.support.db.dao.UserDao;
import com.zenvono.sdk.support.dialog.MultipleAccountSelectDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.widget.AccountListView;
import com.zenvono.sdk.support.widget.ProgressDialog;

import java.util.List;
import java.util.UUID;

/**
 * 登录页面
 */
public class ActivityLogin extends MActivity<PresenterLogin> implements ViewLogin, AccountListView.OnItemClickListener,
        AccountListView.OnDataEmptyListener, AccountListView.OnDeleteListener {
    private EditText etAccount;
    private EditText etPassword;
    private ProgressDialog progressDialog;
    private LinearLayout linearBack, linearPwdPanel, linearChoice, linearCodePanel, llAgreement;
    /**
     * True while the password panel is showing; pageForPwd and pageForCode flip it, and login()
     * uses it to choose between password or token login and phone-code login.
     */
    private boolean isPwdLoginPanel = true;

    private EditText etPhone, etCode;
    private Button btnCode;
    /**
     * Countdown bound to btnCode; startSmsTimer starts it and onDestroy cancels it.
     */
    private TimeCount mTimer;

    private ImageView ivSelectUser, ivSelect;
    private LinearLayout linearName;
    private PopupWindow mPullDownPW;
    /**
     * Past accounts from UserDao, and index 0 is taken as the default account; the pull-down arrow
     * is shown only when this holds more than one entry.
     */
    private List<UserInfo> userInfoList;

    /**
     * The past account whose token login() may reuse; null means the typed password must be sent.
     */
    private UserInfo defaultUserInfo;
    String mUserName, mToken, mPassWord;
    /**
     * Request code for the forgot-password screen, checked again in onActivityResult.
     */
    private final int CODE_SECURE_BACK = 909;

    /**
     * The first 15 characters of a random UUID, new for each activity instance, used as a marker
     * in the password field meaning "use the saved token".
     */
    private String DefaultPass = UUID.randomUUID().toString().substring(0, 15);

    @Override
    protected PresenterLogin instancePresenter() {
        return new PresenterLogin(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected String getPageDesc() {
        return null;
    }

    @Override
    protected void onCreate() {
        linearBack = findViewById(R.id.ll_backto_account);
        linearPwdPanel = findViewById(R.id.ll_normal_login);
        linearChoice = findViewById(R.id.tv_login_choice);
        linearCodePanel = findViewById(R.id.linear_code_panel);
        llAgreement = findViewById(R.id.ll_agreement);
        ivSelect = findViewById(R.id.iv_select);
        // The tag holds the agreement state as a Boolean; isNeedPrivacyTip and the toggle cast it,
        // so it must be set before any click can happen.
        ivSelect.setTag(false); // 默认不同意

        // initPanel must run before setListener, because setListener uses ivSelectUser, which
        // initPanel assigns.
        initPanel();
        setListener();
        pageForPwd();
    }

    private void initPanel() {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        ivSelectUser = findViewById(R.id.iv_select_user);
        linearName = findViewById(R.id.linearName);

        // 查询本地登录历史账号
        userInfoList = UserDao.getInstance(this).getAllUserInfo();

        // Any edit to the account name clears the placeholder password, so a saved token is never
        // sent for a different name. This is why the code sets the account text before it sets the
        // placeholder.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPassword.getText().toString().equals(DefaultPass)) {
                    etPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // region 查询登录记录
        if (userInfoList != null && userInfoList.size() > 0) {
            // Uses the mobile number as the display name when there is one, otherwise the
            // username.
            UserInfo currUserInfo = userInfoList.get(0);
            if (TextUtils.isEmpty(currUserInfo.mobile)) {
                mUserName = currUserInfo.getUsername();
            } else {
                mUserName = currUserInfo.getMobile();
            }
            mToken = currUserInfo.getToken();

            // Finds the first entry whose username or mobile equals that name and makes it the
            // token candidate.
            if (!TextUtils.isEmpty(mUserName)) {
                for (UserInfo userInfo : userInfoList) {
                    if (userInfo != null && (mUserName.equals(userInfo.getUsername()) || mUserName.equals(userInfo.getMobile()))) {
                        defaultUserInfo = userInfo;
                        break;
                    }
                }
            }
        }
        // endregion

        if (userInfoList != null && userInfoList.size() > 1) {
            ivSelectUser.setVisibility(View.VISIBLE);
        } else {
            ivSelectUser.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mUserName)) {
            // The account is set first, because the text watcher would clear a placeholder that
            // was already in the password field.
            etAccount.setText(mUserName);
            etAccount.setSelection(etAccount.getText().toString().length());
            etPassword.setText(DefaultPass); // 默认赋值 隐藏
            etPassword.setSelection(etPassword.getText().toString().length());
        }

        // Without a token the placeholder is useless, so the field is cleared and the candidate
        // dropped; the account name stays filled in, and login() falls back to password login.
        if (TextUtils.isEmpty(mToken)) {
            etPassword.setText("");
            defaultUserInfo = null;
        }

        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        btnCode = findViewById(R.id.btnCode);
        mTimer = new TimeCount(this, btnCode);
    }

    private void setListener() {

        findViewById(R.id.tv_ua).setOnClickListener(view -> RouteManager.startActivityWeb(this, null, ZenvoNoGame.getInstance().getParameter().getProtocolUrl()));

        findViewById(R.id.tv_pa).setOnClickListener(view -> RouteManager.startActivityWeb(this, null, ZenvoNoGame.getInstance().getParameter().getPrivacyUrl()));

        // Flips the Boolean tag and swaps the checkbox icon to match.
        ivSelect.setOnClickListener(v -> {
            boolean agree = !(boolean) v.getTag();
            v.setTag(agree);
            ivSelect.setImageResource(agree ? R.drawable.sign_icon_true_sel : R.drawable.sign_icon_false_sel);

        });

        //账号登录
        findViewById(R.id.btnLogin).setOnClickListener(view -> {
            // isNeedPrivacyTip returns true when the user has not agreed, so login only goes ahead
            // after agreement.
            if (!isNeedPrivacyTip()) {
                login();
            }
        });

        //切换到验证码登录
        findViewById(R.id.tvCodeLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageForCode();
            }
        });

        //忘记密码
        findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity is hidden, not finished, while the secure screen is open; onResume
                // makes it visible again.
                RouteManager.startActivitySecureForResult(ActivityLogin.this, CODE_SECURE_BACK);
                ActivityLogin.this.setVisible(false);

            }
        });

        //注册
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteManager.startActivityRegister(ActivityLogin.this);
                // The register screen replaces this one.
                finish();
            }
        });

        //一键登录
        findViewById(R.id.tvAutoRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.autoLogin();
            }
        });

        ivSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropSelectUserPop();
            }
        });

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageForPwd();
            }
        });

        findViewById(R.id.btnCode).setOnClickListener(view -> {
            if (!isNeedPrivacyTip()) {
                presenter.sendCode();
                // Logs the phone number typed at click time.
                EventCollector.sendLoginSmsCode(getPhoneNumber());
            }
        });
    }

    // 用户是否同意协议
    private boolean isNeedPrivacyTip() {
        // Returns true, and shakes the agreement row and shows a toast, when the box is unchecked;
        // callers stop on true.
        boolean f;
        boolean isAgree = (boolean) ivSelect.getTag();
        if (!isAgree) {
            int dis = 10;
            int cycle = 100;
            int loop = 0;
            int d = SizeUtil.dip2px(this, dis);
            // Three shake cycles: each posts a move right by d px and then a move back, each
            // animation 100 ms long. With loop running 0 to 5, they start at 0, 100, 200, 300, 400
            // and 500 ms, so the shake ends about 600 ms after the click.
            for (int i = 0; i < 3; i++) {
                llAgreement.postDelayed(() -> {
                    llAgreement.animate().translationX(d).setDuration(cycle).start();
                }, loop * cycle);
                loop++;
                llAgreement.postDelayed(() -> {
                    llAgreement.animate().translationX(0).setDuration(cycle).start();
                }, loop * cycle);
                loop++;
            }
            ToastUtil.toastShort(this, "*还未同意同意《用户协议》和《隐私协议》*");
            f = true;
        } else {
            f = false;
        }
        return f;
    }

    /**
     * Shows the phone-code panel with its back link and hides the password panel and login
     * choices.
     */
    private void pageForCode() {
        isPwdLoginPanel = false;
        linearPwdPanel.setVisibility(View.GONE);
        linearChoice.setVisibility(View.GONE);
        linearBack.setVisibility(View.VISIBLE);
        linearCodePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of pageForCode; also the starting state set in onCreate.
     */
    private void pageForPwd() {
        isPwdLoginPanel = true;
        linearBack.setVisibility(View.GONE);
        linearCodePanel.setVisibility(View.GONE);
        linearPwdPanel.setVisibility(View.VISIBLE);
        linearChoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void loading(String hintMessage) {
        // The dialog is built once, and its message is set only then; closeLoad nulls it, so the
        // next loading call shows its new text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(hintMessage);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void closeLoad() {
        // Clearing the reference even when the dialog was not showing makes the next loading call
        // build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the setVisible(false) done when forgot-password opens.
        setVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog and stops the SMS countdown when the screen is destroyed.
        closeLoad();
        if (mTimer != null) {
            mTimer.cancel();
        }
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
    public void hintMessage(String hintMessage) {
        // Each hint from the presenter also ends the loading state.
        ToastUtil.toastShort(this, hintMessage);
        closeLoad();
    }

    @Override
    public void loginSuccess() {
        finish();
    }

    @Override
    public String getPhoneNumber() {
        return etPhone.getText().toString();
    }

    @Override
    public String getPhoneCode() {
        return etCode.getText().toString();
    }

    @Override
    public void startSmsTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    @Override
    public void multipleLogin(List<MultipleAccountItem> multipeList) {
        // Shown when the login matches several accounts; choosing one logs in with that item's
        // authtoken.
        MultipleAccountSelectDialog dialog = new MultipleAccountSelectDialog(this, multipeList, new MultipleAccountSelectDialog.OnItemSelectListener() {
            @Override
            public void onSelect(int position, MultipleAccountItem accountItem) {
                presenter.loginByAuthToken(accountItem.authtoken);
            }
        });
        dialog.show();
    }

    /**
     * 下拉弹出选择历史登录账号
     */
    private void dropSelectUserPop() {

        // The popup is built once, as wide as the account row and 160 dp tall, and it is
        // focusable. Entry 0 is marked checked only at this point.
        if (mPullDownPW == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_select_user, null);
            AccountListView accountListView = view.findViewById(R.id.lv_account);
            userInfoList.get(0).isCheck = true;
            accountListView.setAccountData(userInfoList, etAccount.getCompoundPaddingLeft());
            accountListView.setOnItemClickListener(this);
            accountListView.setListener(this);
            accountListView.setOnDeleteListener(this);
            mPullDownPW = new PopupWindow(view, linearName.getWidth(), SizeUtil.dip2px(this, 160), true);
            // 设置弹窗外可touch
            mPullDownPW.setOutsideTouchable(true);
            // 设置一个透明背景
            mPullDownPW.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Each time the popup opens, a removed user id reported by UserDao is passed to the list
        // so it can refresh its data.
        if (!TextUtils.isEmpty(UserDao.getInstance(this).getRemoveUserId())) {
            AccountListView accountListView = mPullDownPW.getContentView().findViewById(R.id.lv_account);
            accountListView.refreshUserData(((UserDao.getInstance(this).getRemoveUserId())));
        }

        mPullDownPW.showAsDropDown(linearName, 0, SizeUtil.dip2px(this, 0.2f));

        ivSelectUser.setImageResource(R.drawable.common_icon_pull_up);

        // 窗口关闭时候
        mPullDownPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelectUser.setImageResource(R.drawable.common_icon_pull_down);
            }
        });
    }

    @Override
    public void onItemClick(UserInfo userInfo) {
        // Picks the name the same way initPanel does, mobile first and then username.
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            mUserName = userInfo.getMobile();
        } else {
            mUserName = userInfo.getUsername();
        }

        mToken = userInfo.token;
        mPassWord = userInfo.getPassword();

        // The account is set first, because the text watcher would wipe the placeholder set two
        // lines below.
        etAccount.setText(mUserName);
        etAccount.setSelection(etAccount.getText().toString().length());

        defaultUserInfo = userInfo;
        // The placeholder goes in only when the chosen entry has a token, so login() can take the
        // token path.
        etPassword.setText(TextUtils.isEmpty(defaultUserInfo.token) ? "" : DefaultPass);
        mPullDownPW.dismiss();
    }

    @Override
    public void onDataEmpty() {
        // No past accounts are left, so the arrow and the popup are removed.
        ivSelectUser.setVisibility(View.GONE);
        if (mPullDownPW != null) {
            mPullDownPW.dismiss();
        }
    }

    @Override
    public void onDelete(List<UserInfo> userLists, UserInfo userInfo) {
        String deleUserId;
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            deleUserId = userInfo.getMobile();
        } else {
            deleUserId = userInfo.getUsername();
        }

        // The shown account was deleted, so the first remaining one is put in its place. Setting
        // the account text fires the watcher and clears the placeholder; defaultUserInfo is left
        // unchanged, so the next login goes by password.
        if (deleUserId.equals(mUserName)) {
            if (!userLists.isEmpty()) {
                UserInfo info = userLists.get(0);
                if (!TextUtils.isEmpty(info.getMobile())) {
                    mUserName = info.getMobile();
                } else {
                    mUserName = info.getUsername();
                }
                mToken = info.token;
                etAccount.setText(mUserName);
            }
        }

        // With one account or none left, the pull-down is no longer offered.
        if (userLists != null && userLists.size() <= 1) {
            ivSelectUser.setVisibility(View.GONE);
            if (mPullDownPW != null) {
                mPullDownPW.dismiss();
            }
        }
    }

    // 执行登录
    private void login() {
        //账号登录
        if (isPwdLoginPanel) {
            String str_username = getAccount();
            String str_pwd = getPassword();
            EventCollector.userLoginByUsername(str_username);
            // Uses the token only when all three conditions hold: the field still holds the
            // placeholder, a candidate exists, and the typed name equals the candidate's uid or
            // mobile. Any edit or mismatch goes to loginByPwd. The login event is logged before
            // either path.
            if (str_pwd.equals(DefaultPass) && defaultUserInfo != null && (str_username.equals(defaultUserInfo.uid) || str_username.equals(defaultUserInfo.mobile))) {
                presenter.loginByToken(defaultUserInfo.token);
            } else {
                presenter.loginByPwd();
            }
        } else {
            //快捷登录
            presenter.loginByPhone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A username sent back from the forgot-password screen fills the account field, and the
        // password is cleared so it must be typed again.
        if (requestCode == CODE_SECURE_BACK && resultCode == RESULT_OK && data != null) {
            String username = data.getStringExtra("username");
            if (StringUtil.noEmpty(username)) {
                etAccount.setText(username);
                etPassword.setText("");
            }
        }
    }
}
