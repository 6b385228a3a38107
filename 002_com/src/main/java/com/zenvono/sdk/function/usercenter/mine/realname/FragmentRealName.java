/*
 * Collects a real name and an ID card number, checks them locally and hands them to
 * PresenterRealName for verification. On a success callback it pops itself from
 * ActivityUserCenter, marks the cached login user as verified with the entered name and posts that
 * name on LiveBus. On failure it only shows the server message.
 */
package com.zenvono.sdk.function.usercenter.mine.realname;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;

import real.droid.livebus.LiveBus;

/**
 * 实名制界面
 *
 */
public class FragmentRealName extends MFragment<PresenterRealName> implements ViewRealName {
    /**
     * Name from the last submitted form, kept because the success callback does not carry the
     * name.
     */
    private String mIdName;

    @Override
    protected PresenterRealName instancePresenter() {
        return new PresenterRealName(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_real_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View rootView = getView();
        final EditText idNameEdit = rootView.findViewById(R.id.et_real_name);
        final EditText idNumberEdit = rootView.findViewById(R.id.et_id_number);
        Button btnSubmit = rootView.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idName = idNameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();

                // Checks run in order and stop at the first failure: an empty name, a name shorter
                // than two characters such as "A", an empty ID number, then AppUtils.checkIdCode.
                if (TextUtils.isEmpty(idName)) {
                    ToastUtil.toastShort(getActivity(), R.string.af_input_name);
                    return;
                }
                if (idName.length() < 2) {
                    ToastUtil.toastShort(getActivity(), R.string.af_input_real_name);
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.toastShort(getActivity(), R.string.af_input_id_card);
                    return;
                }
                if (!AppUtils.checkIdCode(idNumber)) {
                    ToastUtil.toastShort(getActivity(), R.string.af_input_real_id_card);
                    return;
                }

                // Saved just before the request so that notifyNealNameVerify stores the name that
                // was sent.
                mIdName = idName;
                presenter.setRealName(idName, idNumber);
            }
        });
    }

    @Override
    public void notifyNealNameVerify(boolean isSuccess, String msg) {
        ToastUtil.toastShort(getActivity(), isSuccess ? "实名认证成功" : msg);
        if (isSuccess) {
            // The pop comes first, and the cached user and LiveBus are still updated afterwards in
            // the same call.
            ActivityUserCenter activity = (ActivityUserCenter) getActivity();
            activity.popStackFragment();

            UserInfo userInfo = UserManager.getInstance().getLoginUser();
            userInfo.real_name = mIdName;
            userInfo.is_real = true;

            LiveBus.get(BusBeans.RealNameBean.class)
                    .setValue(new BusBeans.RealNameBean(mIdName));
        }
    }
}
