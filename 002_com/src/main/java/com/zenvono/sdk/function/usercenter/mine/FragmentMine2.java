/*
 * Shows the horizontal "mine" page of the user center, with the masked real name, two switches and
 * rows that push sub-pages. The auto-login switch saves its state to the SP_LOGIN preference, and
 * the floating-ball switch passes its state to FloatBall. The password, login-record and phone
 * rows each push a fragment onto the host activity's stack through showStackFragment.
 */
package com.zenvono.sdk.function.usercenter.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter2;
import com.zenvono.sdk.function.usercenter.mine.loginrecord.FragmentLoginRecord;
import com.zenvono.sdk.function.usercenter.mine.phone.FragmentBoundPhone;
import com.zenvono.sdk.function.usercenter.mine.revisepwd.FragmentRevisePassword;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.FloatBall;
import com.kyleduo.switchbutton.SwitchButton;

public class FragmentMine2 extends MFragment<PresenterMine> implements ViewMine {

    ActivityUserCenter2 userCenter;
    private TextView mTvRealName;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine_horizontal;
    }

    @Override
    protected PresenterMine instancePresenter() {
        return new PresenterMine(this);
    }

    @Override
    public void updateAvatar(String base64Str) {

    }

    @Override
    public void sendMsg(String message) {

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();

        // Nothing is bound if the fragment has no view yet.
        if (view != null) {
            // 获取登录用户信息
            UserInfo userInfo = UserManager.getInstance().getLoginUser();

            mTvRealName = view.findViewById(R.id.tv_real_name);

            // 若已实名，则显示隐藏处理后的真实姓名，否则不显示
            mTvRealName.setText(userInfo.getIs_real() ? AppUtils.hideRealName(userInfo.getReal_name()) : "");

            // The cast requires the fragment to be hosted by ActivityUserCenter2, since the click
            // handlers call showStackFragment on it.
            userCenter = (ActivityUserCenter2) getActivity();

            SwitchButton tb_auto_login = view.findViewById(R.id.tb_auto_login);
            SwitchButton tb_hidden_float = view.findViewById(R.id.tb_hidden_float);

            tb_auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SpUtil.save("SP_LOGIN", "LOGIN_AUTO", isChecked);
                }
            });
            // The listener is attached first, so setting the saved value also writes it back. With
            // no saved value the default true is stored on first open.
            tb_auto_login.setChecked(SpUtil.getBoolean("SP_LOGIN", "LOGIN_AUTO", true));

            // This switch gets no starting state from storage, so its position on open does not
            // reflect FloatBall's current state.
            tb_hidden_float.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        FloatBall.getFloatBall().control(isChecked);
                }
            });

            TextView title_bar = view.findViewById(R.id.tv_title);
            title_bar.setText(R.string.user_center);
            title_bar.setTextColor(Color.BLACK);
            title_bar.setVisibility(View.VISIBLE);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_reset_pwd://重置密码
                            userCenter.showStackFragment(new FragmentRevisePassword(), "重置密码");
                            break;
                        case R.id.rl_login_record:// 记录
                            userCenter.showStackFragment(new FragmentLoginRecord(), "登录记录");

                            break;

                        case R.id.rl_phone: // 绑定手机号
                            String phoneNum = UserManager.getInstance().getLoginUser().mobile;
                            // An empty mobile means no phone is bound yet, so the page opens
                            // titled for binding; otherwise it is titled for unbinding.
                            boolean bindPhone = TextUtils.isEmpty(phoneNum);
                            userCenter.showStackFragment(new FragmentBoundPhone(), bindPhone == true ? "绑定手机" : "解绑手机");
                            break;

                    }
                }
            };

            // Only these three rows get the shared listener, so only their ids reach the switch
            // above.
            ViewUtils.bindOnClick(onClickListener, view, R.id.rl_reset_pwd,R.id.rl_login_record,R.id.rl_phone);
        }
    }

}
