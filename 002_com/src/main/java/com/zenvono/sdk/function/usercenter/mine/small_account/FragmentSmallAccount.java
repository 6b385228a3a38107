/*
 * List screen for the user's sub-accounts. The presenter fetches the list on every resume, and the
 * result fills a SmallAccountAdapter. Row buttons switch the login to a sub-account or open the
 * add form, the row toggle marks a default, and tapping a row with status 0 opens the rename form.
 * Both forms receive the Serializable callBack, which asks for the list again after a save.
 * updateList also stores the account sell URL, which the header view and the setting form's
 * onPause read.
 */
package com.zenvono.sdk.function.usercenter.mine.small_account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.SmallAccountList;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.manager.LoginManager;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;

import java.io.Serializable;
import java.util.List;

public class FragmentSmallAccount extends MFragment<PresenterSmallAccount> implements ViewSmallAccount {

    private SmallAccountAdapter adapter;
    /**
     * Holds the id of the account last toggled to default, or -1 before any toggle;
     * updateDefaultAccount uses it once the server confirms.
     */
    private int updateId = -1;
    /**
     * Serializable so it can travel in the form's Bundle, and it reloads the list through this
     * fragment's presenter.
     */
    private final UpdateCallBack callBack = () -> presenter.requestAccountList();

    @Override
    protected PresenterSmallAccount instancePresenter() {
        return new PresenterSmallAccount(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_small_account;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, including after a form is popped.
        presenter.requestAccountList();
    }

    private void initView(View view) {

        ListView listView = view.findViewById(R.id.list_view);
        adapter = new SmallAccountAdapter(getActivity(), new SmallAccountAdapter.OnChildClickListener() {
            @Override
            public void onClick(View view, int position) {
                final int id = view.getId();
                if (id == R.id.tag_switch) {
                    // Sends the row's subtoken, and the login response arrives in
                    // updateLoginAccount.
                    presenter.switchLoginAccount(adapter.getDataList().get(position).getSubtoken());

                } else if (id == R.id.tv_add) {
                    ActivityUserCenter userCenter = (ActivityUserCenter)getActivity();
                    FragmentSettingSmallAccount fragment = new FragmentSettingSmallAccount();
                    Bundle bundle = new Bundle();
                    // An empty name puts the form in create mode; the row id is passed, but that
                    // mode does not use it.
                    bundle.putString("name", "");
                    bundle.putInt("id", adapter.getDataList().get(position).getId());
                    bundle.putSerializable("callback", callBack);
                    fragment.setArguments(bundle);
                    userCenter.showStackFragment(fragment, "新建小号");
                }
            }

            @Override
            public void OnToggle(View view, int position, boolean isToggle) {
                //设为默认
                if (isToggle) {
                    updateId = adapter.getDataList().get(position).getId();
                    presenter.setDefaultAccount(updateId);
                }
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            //修改名字
            if (adapter.getDataList().get(position).getStatus() == 0){
                ActivityUserCenter userCenter = (ActivityUserCenter)getActivity();
                FragmentSettingSmallAccount fragment = new FragmentSettingSmallAccount();
                Bundle bundle = new Bundle();
                bundle.putString("name", adapter.getDataList().get(position).getCp_name());
                bundle.putInt("id", adapter.getDataList().get(position).getId());
                bundle.putSerializable("callback", callBack);
                fragment.setArguments(bundle);
                userCenter.showStackFragment(fragment, "修改小号");
            }
        });
    }


    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }

    @Override
    public void updateList(List<SmallAccountList> dataList, String url) {
        adapter.setDataList(dataList);
        // Stored globally so the header can be worked out later without this list; an empty or
        // null URL hides the header view.
        ZenvoNoGame.getInstance().getParameter().setAccountSellUrl(url);
        ActivityUserCenter userCenter = (ActivityUserCenter)getActivity();
        userCenter.updateSmallAccountHeaderView(!TextUtils.isEmpty(url));
    }

    @Override
    public void failedList() {
        // On a list failure the rows are cleared instead of being kept.
        adapter.clearList();
    }

    @Override
    public void updateDefaultAccount() {
        // Marks the default locally instead of reloading. For example, with ids 4, 7, 9 and
        // updateId 7, only 7 gets is_default 1 and the others get 0. Nothing happens if no toggle
        // has occurred yet.
        if (updateId != -1) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getDataList().get(i).getId() == updateId){
                    adapter.getDataList().get(i).setIs_default(1);
                } else {
                    adapter.getDataList().get(i).setIs_default(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLoginAccount(String data) {
        // First the game-side account change runs. Then the response is parsed, cached as the
        // login user and reported to the login listener as a fresh login success.
        ZenvoNoGame.getInstance().changeAccount(getActivity());

        UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
        //缓存用户信息
        UserManager.getInstance().setLoginUser(userInfo);
        //回调登录成功
        LoginManager.getInstance().getLoginListener().onLoginSuccess(userInfo);
    }

    /**
     * Extends Serializable so instances can go into a Bundle; the setting form removes it from its
     * arguments after reading it.
     */
    public interface UpdateCallBack extends Serializable {
        void callback();
    }

}
