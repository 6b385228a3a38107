/*
 * Welcome screen offering login, registration or a service web page. The login and register
 * handlers route onward and then finish this screen, so back does not return here. The service
 * handler opens the page from the init data and leaves this screen open.
 */
package com.zenvono.sdk.function.login;

import android.view.View;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;
import com.zenvono.sdk.function.web.ActivityFloatWeb;
import com.zenvono.sdk.manager.RouteManager;

public class ActivityLoginWelcome extends BActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.sw_activity_login_welcome;
    }

    @Override
    protected void onCreate() {

    }

    public void onService(View view) {
        ActivityFloatWeb.start(this, ZenvoNoGame.getInstance().getInitData().service.page);
    }


    public void linearLoginClick(View view) {
        RouteManager.startActivityLogin(this);
        finish();
    }

    public void linearRegisterClick(View view) {
        RouteManager.startActivityRegister(this, 0);
        finish();
    }

}
