/*
 * Lets the logged-in user bind a phone number when their cached profile has none, or unbind the
 * one they have, by requesting an SMS code and then submitting it. Clicks are checked locally and
 * passed to PresenterBoundPhone, which answers through the ViewBoundPhone callbacks below. A sent
 * code starts the countdown. A finished bind or unbind updates the cached user, posts on LiveBus
 * and pops this fragment from ActivityUserCenter.
 */
package com.zenvono.sdk.function.usercenter.mine.phone;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.TimeCount;
import com.zenvono.sdk.support.dialog.CannotReceiveCodeDialog;
import com.zenvono.sdk.support.widget.ClearEditText;

import real.droid.livebus.LiveBus;

/**
 * 绑定/解绑 手机号界面
 *
 */
public class FragmentBoundPhone extends MFragment<PresenterBoundPhone> implements ViewBoundPhone {
    /**
     * Countdown on the get-code button; it is started only after the SMS request succeeds and is
     * cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Number from the last click, kept so updatePhoneNumber stores and broadcasts the number that
     * was actually submitted.
     */
    private String mPhone;


    @Override
    protected PresenterBoundPhone instancePresenter() {
        return new PresenterBoundPhone(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_bound_phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View rootView = getView();

        final ClearEditText phoneEdit = rootView.findViewById(R.id.et_phone);
        final EditText codeEdit = rootView.findViewById(R.id.et_code);
        Button btnGetCode = rootView.findViewById(R.id.btn_getcode);
        Button btnSubmit = rootView.findViewById(R.id.btn_submit);

        final UserInfo userInfo = UserManager.getInstance().getLoginUser();
        // True means the user has no mobile yet, so the screen binds: an empty mobile gives the
        // bind label, a stored one gives the unbind label.
        final boolean isBoundPhone = TextUtils.isEmpty(userInfo.mobile);
        btnSubmit.setText(isBoundPhone ? R.string.af_affirm_bound : R.string.af_affirm_unbound);
        // In unbind mode the field only shows the stored number passed through
        // AppUtils.hideTelPhone and cannot be edited or cleared; the real number is read from
        // userInfo instead.
        if (!isBoundPhone) {
            phoneEdit.setText(AppUtils.hideTelPhone(userInfo.getMobile()));
            phoneEdit.setClearIconVisible(false);
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);
        }

        mTimeCount = new TimeCount(getActivity(), btnGetCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on each click, so edits made after an earlier code request are picked
                // up.
                mPhone = isBoundPhone ? phoneEdit.getText().toString().trim() : userInfo.getMobile();
                if (!AppUtils.checkPhoneNumber(mPhone)) {
                    ToastUtil.toastShort(getActivity(), R.string.need_input_phone);
                    return;
                }

                // The countdown is not started here but in startGetSmsAuthCode, once the server
                // accepts the request.
                presenter.getBindPhoneNumberCode(isBoundPhone, mPhone);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are validated again because submit can be pressed without using the
                // get-code button first.
                mPhone = isBoundPhone ? phoneEdit.getText().toString().trim() : userInfo.getMobile();
                String code = codeEdit.getText().toString().trim();

                if (!AppUtils.checkPhoneNumber(mPhone)) {
                    ToastUtil.toastShort(getActivity(), R.string.need_input_phone);
                    return;
                }
                if (!AppUtils.checkAuthCode(code)) {
                    ToastUtil.toastShort(getActivity(), R.string.need_input_correct_code);
                    return;
                }

                if (isBoundPhone) {
                    presenter.boundPhone(true, mPhone, code);
                } else {
                    // Unbind sends the stored, unmasked number, not the masked text shown in the
                    // field.
                    presenter.boundPhone(false, userInfo.getMobile(), code);
                }
            }
        });


        View notReceiveCodeView = rootView.findViewById(R.id.tv_not_receive_code);
        notReceiveCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CannotReceiveCodeDialog(getActivity())
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // Assumes the host is ActivityUserCenter; the customer service URL
                                // comes from the SDK init data and opens as a stacked web fragment
                                // titled 客服.
                                ActivityUserCenter activity = (ActivityUserCenter) getActivity();
                                String url = ZenvoNoGame.getInstance().getInitData().service.page;
                                activity.showStackFragment(FragmentWeb.newInstance(url), "客服");
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void updatePhoneNumber(boolean isBoundPhone) {
        ToastUtil.toastShort(getActivity(), isBoundPhone ? "绑定手机成功" : "解绑手机成功");

        // Unbind sets the cached mobile to an empty string, which puts the next opening of this
        // screen back into bind mode.
        UserManager.getInstance().getLoginUser().mobile = isBoundPhone ? mPhone : "";
        LiveBus.get(BusBeans.BoundPhoneBean.class)
                .setValue(new BusBeans.BoundPhoneBean(isBoundPhone ? mPhone :""));
        ActivityUserCenter activity = (ActivityUserCenter) getActivity();
        // Popping comes after the cache and LiveBus updates, so listeners already have the new
        // number.
        activity.popStackFragment();
    }

    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }

    @Override
    public void startGetSmsAuthCode() {
        mTimeCount.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not outlive the fragment.
        mTimeCount.cancel();
    }
}
