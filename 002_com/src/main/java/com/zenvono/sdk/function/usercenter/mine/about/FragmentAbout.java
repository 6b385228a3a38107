/*
 * Shows the About screen: it records the visit with EventCollector, fills in the SDK version text,
 * and makes the protocol link open the user agreement in a web fragment stacked inside
 * ActivityUserCenter.
 */
package com.zenvono.sdk.function.usercenter.mine.about;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvono.sdk.ZenvoNoGame;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BFragment;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter;
import com.zenvono.sdk.function.web.FragmentWeb;
import com.zenvono.sdk.support.event.EventCollector;

/**
 * <p>Title: 关于我们</p>
 */

public class FragmentAbout extends BFragment {


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onCreate() {
        View v = getView();

        // Everything, the event report included, is skipped when the fragment has no view yet.
        if (v != null) {
            EventCollector.mySettingAbout();
            TextView tv_code = (TextView) v.findViewById(R.id.tv_sdk_code);
            tv_code.setText("8.1.3");

            TextView tv_protocol = (TextView) v.findViewById(R.id.tv_protocol);
            tv_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires this fragment to be hosted by ActivityUserCenter; any
                    // other host throws ClassCastException on click.
                    ActivityUserCenter activity = (ActivityUserCenter) getActivity();
                    String url = ZenvoNoGame.getInstance().getInitData().protocol.url;
                    // A null or empty server url falls back to the default_protocol_url resource.
                    if (TextUtils.isEmpty(url)) {
                        url = getString(R.string.default_protocol_url);
                    }
                    activity.showStackFragment(FragmentWeb.newInstance(url), "用户协议");
                }
            });
        }
    }


}
