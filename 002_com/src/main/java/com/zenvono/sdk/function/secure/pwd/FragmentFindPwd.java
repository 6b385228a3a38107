/*
 * Password reset form with fields for phone, SMS code and new password. The two buttons call the
 * presenter's sendCode and resetPwd. The presenter then reads the fields back through the getters,
 * checks them and decides what to send. When the SMS request starts, the presenter calls
 * startSmsTimer, which runs a countdown on the get-code button. onDestroyView cancels that
 * countdown. A successful reset passes the entered phone number to the hosting ActivitySecure, and
 * the help link opens the account-claim screen.
 */
package com.zenvono.sdk.function.secure.pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.utils.StringUtil;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.secure.ActivitySecure;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.TimeCount;
import com.zenvono.sdk.support.widget.ClearEditText;

/**
 * Desc:找回密码
 */

public class FragmentFindPwd extends MFragment<PresenterFindPwd> implements ViewFindPwd{

    private ClearEditText etPhone;
    private EditText etCode;
    private Button btnGetCode;
    private ClearEditText etNewPwd;
    private Button btnRePwd;

    /**
     * Created only in onCreate, and only when getView() is non-null, so it can be null.
     */
    private TimeCount mTimer;

    @Override
    protected PresenterFindPwd instancePresenter() {
        return new PresenterFindPwd(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_find_pwd;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        View view=getView();
        if (view!=null){
            etPhone=view.findViewById(R.id.et_phone);
            etCode=view.findViewById(R.id.et_code);
            btnGetCode=view.findViewById(R.id.btn_getcode);
            etNewPwd=view.findViewById(R.id.edt_newpass);
            btnRePwd=view.findViewById(R.id.btn_resetpass);
            // The timer is bound to the get-code button so the countdown acts on that button.
            mTimer=new TimeCount(getActivity(),btnGetCode);

            btnGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.sendCode();
                }
            });
            btnRePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.resetPwd();
                }
            });
            view.findViewById(R.id.tv_needhelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteManager.startActivityAccountClaim(getActivity());
                }
            });
        }
    }

    @Override
    public String getPhone() {
        // These getters assume onCreate bound the fields. Otherwise they hit a null reference.
        return etPhone.getText().toString();
    }

    @Override
    public String getPhoneCode() {
        return etCode.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return etNewPwd.getText().toString();
    }

    @Override
    public void hintMessage(String message) {
        // Empty or null messages are dropped, so a failed request with an empty errMsg shows
        // nothing.
        if (StringUtil.noEmpty(message)){
            ToastUtil.toastShort(getActivity(),message);
        }
    }

    @Override
    public void startSmsTimer() {
        if (mTimer!=null){
            mTimer.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view is torn down so it no longer drives btnGetCode.
        if (mTimer!=null){
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void resetPwdSuccess() {
        try {
            ActivitySecure activitySecure=(ActivitySecure) getActivity();
            // Sends back the typed phone number, not an account name. A host that is not an
            // ActivitySecure is ignored silently.
            activitySecure.sendBack(getPhone());
        }catch (Exception e){}
    }
}
