/*
 * Form screen that either creates a new sub-account or renames an existing one, depending on
 * whether the "name" argument is empty. onCreate reads name, id and a refresh callback from the
 * arguments. Save checks the typed name and passes it to the presenter, which replies through
 * sendMsg or updateSucceed. On success the callback runs and the screen pops itself.
 */
package com.zenvono.sdk.function.usercenter.mine.small_account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.mvp.MFragment;

import java.util.regex.Pattern;

public class FragmentSettingSmallAccount extends MFragment<PresenterSettingSmallAccount> implements ViewSettingSmallAccount {

    private String modifyName;
    private int id;
    private FragmentSmallAccount.UpdateCallBack callback;
    /**
     * Anchored at both ends, so find() succeeds only when every character is an ASCII letter,
     * digit, underscore or CJK ideograph in U+4E00–U+9FA5; "ab c" fails on the space.
     */
    private static final String NAME_MATCHER = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";

    @Override
    protected PresenterSettingSmallAccount instancePresenter() {
        return new PresenterSettingSmallAccount(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_setting_small_account;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // An empty or absent name means create mode, and that emptiness decides both the save
        // request and the success message.
        modifyName = getArguments().getString("name", "");
        id = getArguments().getInt("id");
        // Null when the caller passed none; updateSucceed checks for that before calling it.
        callback = ((FragmentSmallAccount.UpdateCallBack) getArguments().getSerializable("callback"));
        // It holds the list screen, which cannot be saved with the arguments.
        getArguments().remove("callback");
        initView(getView());
    }

    private void initView(View view) {
        ((ActivityUserCenter)getActivity()).updateSmallAccountHeaderView(false);
        EditText etName =  view.findViewById(R.id.et_name);
        TextView tvSave =  view.findViewById(R.id.tv_save);
        if (!TextUtils.isEmpty(modifyName)){
            etName.setText(modifyName);
        }

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)){
                    ToastUtil.toastShort(getActivity(), "昵称不能为空");
                } else if (!Pattern.compile(NAME_MATCHER).matcher(name).find()){
                    ToastUtil.toastShort(getActivity(), "昵称只能包含中文、字母、数字、下划线");
                } else {
                    // In create mode the id argument is not sent to the server.
                    if (TextUtils.isEmpty(modifyName)) {
                        presenter.createAccount(name);
                    } else {
                        presenter.modifyAccount(id, name);
                    }
                }
            }
        });
    }


    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }

    @Override
    public void updateSucceed() {
        if (TextUtils.isEmpty(modifyName)) {
            ToastUtil.toastShort(getActivity(), "创建小号成功");
        } else {
            ToastUtil.toastShort(getActivity(), "修改小号成功");
        }
        // This lets the list screen reload its rows before this fragment is popped.
        if(callback != null) callback.callback();
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        // The header view comes back only when the sell URL last stored by the list screen is
        // non-empty.
        super.onPause();
        ((ActivityUserCenter)getActivity()).updateSmallAccountHeaderView(!TextUtils.isEmpty(ZenvoNoGame.getInstance().getParameter().getAccountSellUrl()));
    }
}
