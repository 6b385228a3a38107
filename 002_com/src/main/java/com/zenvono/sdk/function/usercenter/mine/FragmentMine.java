/*
 * A user-center screen showing the logged-in user's nickname, uid, masked phone and masked real
 * name. It also holds an auto-login switch and rows that open sub-pages through the host
 * `ActivityUserCenter`'s fragment stack. `onCreate` fills the views from `UserManager`, then
 * subscribes to `LiveBus` events so later nickname, phone, real-name and recharge changes update
 * the labels. Fragment arguments can carry a `KEY_INDEX` that `skipItem` uses to jump straight to
 * a sub-page, both on creation and on `onNewData`. The F-coin row is shown, and its balance
 * requested from `PresenterMine`, only when the init options flag it. The presenter reports back
 * through `setFbBalance` and `sendMsg`.
 */
package com.zenvono.sdk.function.usercenter.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.SpUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.usercenter.mine.card.FragmentCard;
import com.zenvono.sdk.function.usercenter.mine.fb.FragmentFB;
import com.zenvono.sdk.function.usercenter.mine.payrecord.FragmentPayRecord;
import com.zenvono.sdk.function.usercenter.mine.phone.FragmentBoundPhone;
import com.zenvono.sdk.function.usercenter.mine.realname.FragmentRealName;
import com.zenvono.sdk.function.usercenter.mine.revisepwd.FragmentRevisePassword;
import com.zenvono.sdk.function.usercenter.mine.setting.FragmentSetting;
import com.zenvono.sdk.function.usercenter.mine.uname.FragmentSetNikeName;
import com.zenvono.sdk.listener.OnDialogClickListener;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.dialog.CommonDialog;
import com.zenvono.sdk.support.event.EventCollector;
import com.kyleduo.switchbutton.SwitchButton;

import real.droid.livebus.IObserver;
import real.droid.livebus.LiveBus;
import real.droid.livebus.ThreadMode;

public class FragmentMine extends MFragment<PresenterMine> implements ViewMine {

    /**
     * Argument key read by `skipItem`; its value must be one of the `INDEX_*` constants below to
     * open a page.
     */
    public static final String KEY_INDEX = "key_index";
    public static final int INDEX_RECHARGE = 17;
    public static final int INDEX_COUPON = 18;
    public static final int INDEX_REAL_NAME = 19;
    public static final int INDEX_BIND_PHONE = 20;

    private TextView mUserNameView, mUidView, mTvPhone, mTvRealName, mTvFCoin;

    @Override
    protected PresenterMine instancePresenter() {
        return new PresenterMine(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        // Without a root view nothing is bound, no observers are registered and `skipItem` is not
        // run.
        if (view == null) return;


        // Observers are bound to `busLifecycle` and delivered on the main thread, so the callbacks
        // may touch views directly.
        LiveBus.get(BusBeans.NikeNameBean.class).observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.NikeNameBean>() {
            @Override
            public void onChanged(BusBeans.NikeNameBean nikeNameBean) {
                mUserNameView.setText(nikeNameBean.nikeName);
            }
        });
        UserInfo userInfo = UserManager.getInstance().getLoginUser();
        mUserNameView = view.findViewById(R.id.tv_nick_name);
        mUserNameView.setText(userInfo.nickname);
        mUidView = view.findViewById(R.id.tv_account_id);
        mUidView.setText(String.valueOf(userInfo.uid));
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvRealName = view.findViewById(R.id.tv_real_name);
        mTvFCoin = view.findViewById(R.id.tv_fb);
        // An empty or null mobile shows a blank field; otherwise the number is masked by
        // `AppUtils.hideTelPhone`.
        mTvPhone.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : AppUtils.hideTelPhone(userInfo.getMobile()));
        mTvRealName.setText(userInfo.getIs_real() ? AppUtils.hideRealName(userInfo.getReal_name()) : "");
        LiveBus.get(BusBeans.BoundPhoneBean.class).observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.BoundPhoneBean>() {
            @Override
            public void onChanged(BusBeans.BoundPhoneBean phoneBean) {
                mTvPhone.setText(TextUtils.isEmpty(phoneBean.phone) ? "" : AppUtils.hideTelPhone(phoneBean.phone));
            }
        });

        LiveBus.get(BusBeans.RealNameBean.class).observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.RealNameBean>() {
            @Override
            public void onChanged(BusBeans.RealNameBean realName) {
                // A real-name event is only posted for a verified name, so it is masked without
                // checking `is_real`.
                mTvRealName.setText(AppUtils.hideRealName(realName.realName));
            }
        });
        LiveBus.get(BusBeans.RechargeBean.class).observe(ThreadMode.MAIN, busLifecycle, new IObserver<BusBeans.RechargeBean>() {
            @Override
            public void onChanged(BusBeans.RechargeBean rechargeBean) {
                // The recharged amount fills the same `mine_balance` format string that
                // `setFbBalance` uses, so both paths show the balance the same way.
                mTvFCoin.setText(String.format(getResources().getString(R.string.mine_balance), String.valueOf(rechargeBean.amount)));
            }
        });

        SwitchButton switchButton = view.findViewById(R.id.tb_auto_login);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is persisted under "SP_LOGIN"/"LOGIN_AUTO", the same key read below,
                // and each change is also reported to `EventCollector`.
                SpUtil.save("SP_LOGIN", "LOGIN_AUTO", isChecked);
                EventCollector.myAutoLogin();
            }
        });
        // The switch defaults to on when no value has been saved yet.
        switchButton.setChecked(SpUtil.getBoolean("SP_LOGIN", "LOGIN_AUTO", true));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the fragment is hosted by `ActivityUserCenter`; every row that opens a
                // page uses this cast host's `showStackFragment`.
                ActivityUserCenter userCenter = (ActivityUserCenter) getActivity();

                switch (v.getId()) {
                    case R.id.rl_nick_name:
                        ActivityUserCenter userCenter1 = (ActivityUserCenter) getActivity();
                        userCenter1.showStackFragment(new FragmentSetNikeName(), "设置昵称");
                        break;
                    case R.id.rl_real_name:
                        // An already verified user only gets a toast and no page is pushed.
                        if (UserManager.getInstance().getLoginUser().is_real) {
                            ToastUtil.toastShort(getActivity(), "已经实名认证");
                            break;
                        }
                        userCenter.showStackFragment(new FragmentRealName(), "实名认证");
                        break;
                    case R.id.rl_phone:
                        String mobile = UserManager.getInstance().getLoginUser().mobile;
                        // `isBind` is true when no mobile is stored, so the page title offers
                        // binding; otherwise it offers unbinding. The same page class serves both.
                        boolean isBind = TextUtils.isEmpty(mobile);
                        userCenter.showStackFragment(new FragmentBoundPhone(), isBind ? "绑定手机" : "解绑手机");
                        break;
                    case R.id.rl_reset_pwd:
                        userCenter.showStackFragment(new FragmentRevisePassword(), "修改密码");
                        break;
                    case R.id.btn_quit:
                        CommonDialog dialog = new CommonDialog(getActivity(), "您确定要退出登录吗？");
                        dialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // Only confirming the dialog switches the user away and logs the
                                // logout event; dismissing it does nothing here.
                                UserManager.getInstance().changeUser();
                                EventCollector.myLogout();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.rl_setting:
                        userCenter.showStackFragment(new FragmentSetting(), "设置");
                        break;
                    case R.id.rl_card:
                        userCenter.showStackFragment(new FragmentCard(), "我的卡券");
                        break;

                    // fb
                    case R.id.rl_fb:
                        userCenter.showStackFragment(new FragmentFB(), "充值F币");
                        break;
                    case R.id.rl_bill:
                        userCenter.showStackFragment(new FragmentPayRecord(), "订单详情");
                        break;

                }
            }
        };
        // Only the ids listed here receive the listener, so a case in the switch above fires only
        // if its id is also in this list.
        ViewUtils.bindOnClick(onClickListener, view, R.id.rl_reset_pwd, R.id.rl_nick_name, R.id.rl_real_name, R.id.rl_phone,
                R.id.rl_setting, R.id.btn_quit, R.id.rl_fb, R.id.rl_card, R.id.rl_bill);

        // Runs after the listeners and labels are set, so a jump opened from the arguments stacks
        // on top of an already filled screen.
        skipItem();

        // Any value other than 1 hides the F-coin row and skips the balance request, so
        // `setFbBalance` is only expected after the request here.
        if (ZenvoNoGame.getInstance().getInitData().options.account.is_show_fb == 1) {
            //显示fb
            view.findViewById(R.id.rl_fb).setVisibility(View.VISIBLE);
            presenter.requestFbBalance();
        } else {
            view.findViewById(R.id.rl_fb).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewData() {
        super.onNewData();
        // Re-reads the arguments so a jump index can also open a page when the fragment receives
        // new data, not only when it is first created.
        skipItem();
    }

    private void skipItem() {
        Bundle bundle = getArguments();
        ActivityUserCenter userCenter = (ActivityUserCenter) getActivity();
        if (bundle != null) {
            // `getInt` returns 0 when the key is missing, and 0 matches no case, so a bundle
            // without an index opens nothing.
            int index = bundle.getInt(KEY_INDEX);
            switch (index) {
                case INDEX_RECHARGE:
                    userCenter.showStackFragment(new FragmentFB(), "充值F币");
                    break;
                case INDEX_COUPON:
                    userCenter.showStackFragment(new FragmentCard(), "我的卡券");
                    break;
                case INDEX_BIND_PHONE:
                    String mobile = UserManager.getInstance().getLoginUser().mobile;
                    boolean isBind = TextUtils.isEmpty(mobile);
                    userCenter.showStackFragment(new FragmentBoundPhone(), isBind ? "绑定手机" : "解绑手机");
                    break;
                case INDEX_REAL_NAME:
                    // Mirrors the row-click rule: a verified user gets a toast instead of the
                    // real-name page.
                    if (UserManager.getInstance().getLoginUser().is_real) {
                        ToastUtil.toastShort(getActivity(), "已经实名认证");
                        break;
                    }
                    userCenter.showStackFragment(new FragmentRealName(), "实名认证");
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }


    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }

    @Override
    public void setFbBalance(String balance) {
        // Fills the server-supplied balance string into the `mine_balance` format resource.
        mTvFCoin.setText(String.format(getResources().getString(R.string.mine_balance), balance));
    }
}
