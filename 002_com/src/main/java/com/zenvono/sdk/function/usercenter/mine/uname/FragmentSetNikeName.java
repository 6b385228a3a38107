/*
 * Lets the logged-in user change their nickname. A text watcher enables the save button only when
 * the trimmed input differs from the stored nickname. The click handler checks the input and
 * passes it to the presenter. When the presenter reports success through updateUserName, the
 * submitted value is written to the login user and posted on LiveBus, and the fragment is popped
 * from ActivityUserCenter's stack. Server errors come back through sendMsg as a toast.
 */
package com.zenvono.sdk.function.usercenter.mine.uname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.BusBeans;
import com.zenvono.sdk.entity.UserInfo;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.mvp.MFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import real.droid.livebus.LiveBus;

/**
 * <p>
 * Name:FragmentSetNikeName.java
 * </p>
 * <p>
 * Description: 修改用户名
 * </p>
 *
 */
public class FragmentSetNikeName extends MFragment<PresenterSetNikeName> implements ViewSetNikeName {

    private Button saveBtn;
    private EditText nikeNameView;
    /**
     * Holds exactly the value sent to the server, so updateUserName applies what was submitted
     * even if the field changes while the request is in flight.
     */
    private String cachedNikeName;

    @Override
    protected PresenterSetNikeName instancePresenter() {
        return new PresenterSetNikeName(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_nick_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final View view = getView();
        if (view != null) {
            final UserInfo userInfo = UserManager.getInstance().getLoginUser();
            saveBtn = view.findViewById(R.id.btn_save);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: special characters first, then length. For example
                    // "a.b" is rejected as invalid, "a" gets the two-character message, an
                    // 11-character name gets the ten-character message, and "ab" is sent.
                    String nickname = nikeNameView.getText().toString().trim();
                    if (inputJudge(nickname)) {
                        ToastUtil.toastShort(getActivity(), "请输入正确中文或英文名");
                    } else if (nickname.length() < 2) {
                        ToastUtil.toastShort(getActivity(), "请输入两个字符以上昵称");
                    } else if (nickname.length() > 10) {
                        ToastUtil.toastShort(getActivity(), "请输入十个字符以内昵称");
                    } else if (TextUtils.isEmpty(nikeNameView.getText().toString().trim())) {
                        ToastUtil.toastShort(getActivity(), getResources().getString(R.string.set_nickname_hint));
                    } else {
                        cachedNikeName = nikeNameView.getText().toString().trim();
                        presenter.changeUserName(cachedNikeName);
                    }
                }
            });
            // The click handler reads this field only when clicked, so assigning it after that
            // listener is registered still works.
            nikeNameView = view.findViewById(R.id.et_nickname);
            nikeNameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares against the nickname captured once in onCreate. Input such as " Tom
                    // " equals a stored "Tom" after trimming, so the button is greyed out and
                    // disabled.
                    boolean isEquals = s.toString().trim().equals(userInfo.nickname);
                    saveBtn.setBackgroundResource(isEquals ? R.drawable.shape_cannot_save : R.drawable.btn_motif);
                    saveBtn.setEnabled(!isEquals);
                }
            });
        }

    }

    /**
     * 特殊字符判断
     *
     * @param string ..
     * @return 含有特殊字符时为 true
     */
    private boolean inputJudge(String string) {
        // A character class of ASCII and full-width punctuation. find() succeeds on any single
        // match anywhere in the input, so one such character is enough to return true.
        String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(speChat);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();


    }

    @Override
    public void updateUserName() {
        // Updates the in-memory login user and publishes the new name so observers of NikeNameBean
        // can refresh. The cast assumes the host activity is ActivityUserCenter.
        UserInfo info = UserManager.getInstance().getLoginUser();
        info.setNickname(cachedNikeName);
        LiveBus.get(BusBeans.NikeNameBean.class).setValue(new BusBeans.NikeNameBean(cachedNikeName));
        ToastUtil.toastShort(getActivity(), "修改用户名成功");
        ActivityUserCenter center = (ActivityUserCenter) getActivity();
        center.popStackFragment();

    }

    @Override
    public void sendMsg(String msg) {
        ToastUtil.toastShort(getActivity(), msg);
    }
}
