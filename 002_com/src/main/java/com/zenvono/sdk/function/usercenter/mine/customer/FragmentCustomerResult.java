/*
 * Shows the outcome screen after feedback is sent, with one button that finishes the user-center
 * activity and another that starts the user center again through RouteManager and then finishes
 * the current activity.
 */
package com.zenvono.sdk.function.usercenter.mine.customer;

import android.view.View;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter2;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.support.anim.AnimUtil;

public class FragmentCustomerResult extends BFragment{


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_customer_result;
    }

    @Override
    protected void onCreate() {
        View view = getView();
        AnimUtil.universalTranslation(view,getActivity());
        view.findViewById(R.id.btn_exit_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host is ActivityUserCenter2; finishing it closes the whole
                // user-center stack, not just this fragment.
                ActivityUserCenter2 center = (ActivityUserCenter2) getActivity();
                center.finish();
            }
        });
        view.findViewById(R.id.btn_return_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new user-center start is issued before finish so the user lands on a fresh
                // center instead of the screen below it.
                RouteManager.startUserCenter(getActivity());
                getActivity().finish();
            }
        });
    }
}
