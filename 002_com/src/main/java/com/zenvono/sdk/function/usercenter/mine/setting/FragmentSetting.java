/*
 * Settings screen of the user center that turns taps on three rows into actions on the hosting
 * activity. The About and Login Record rows each push a new fragment onto the host's stack with a
 * display title. The reset-avatar row first runs a storage permission check and only then asks the
 * host to pick a picture. The presenter comes from instancePresenter and the layout from
 * getLayoutResID.
 */
package com.zenvono.sdk.function.usercenter.mine.setting;

import android.view.View;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.libx.PermissionX;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.mine.about.FragmentAbout;
import com.zenvono.sdk.function.usercenter.mine.loginrecord.FragmentLoginRecord;
import com.zenvono.sdk.mvp.MFragment;

public class FragmentSetting extends MFragment<PresenterSetting> implements ViewSetting {

    @Override protected PresenterSetting instancePresenter() {
        return new PresenterSetting(this);
    }

    @Override protected int getLayoutResID() {
        return R.layout.fragment_setting;
    }

    @Override protected void onCreate() {
        super.onCreate();

        ViewUtils.bindOnClick(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The cast assumes the host is ActivityUserCenter; any other host throws
                // ClassCastException on the first tap.
                ActivityUserCenter center = (ActivityUserCenter) getActivity();
                switch (v.getId()) {
                    case R.id.rl_about:
                        center.showStackFragment(new FragmentAbout(), "关于");
                        break;
                    case R.id.rl_reset_ava:
                        // The two Runnables are passed in order: the first shows a short toast,
                        // the second calls the host's getPic.
                        PermissionX.checkStorage(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toastShort(getActivity(),"没有存储权限，无法选取照片");
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                center.getPic();
                            }
                        });
                        break;
                    case R.id.rl_login_record:
                        center.showStackFragment(new FragmentLoginRecord(), "登录记录");
                        break;
                }
            }
        }, getView(), R.id.rl_reset_ava, R.id.rl_about, R.id.rl_login_record);
    }

}
