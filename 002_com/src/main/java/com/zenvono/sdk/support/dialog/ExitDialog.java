/*
 * Exit confirmation built on CommonDialog that adds a promotional banner. onCreate shows the
 * banner view and requests "api/app/quit". From the response's data object, logout_img is loaded
 * into the banner, and logout_type with logout_url decide where a banner tap goes: type 0 opens
 * the in-app web page, and any other type opens the browser. If the image fails to load, a bundled
 * drawable is shown with no click action. A request error or JSON error leaves the banner as it
 * is.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.net.AFApiCore;
import com.ixrorix.sdk.libx.HttpX;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialog extends CommonDialog{

    private ImageView ivBaner;

    public ExitDialog(Activity mActivity) {
        // The message is empty, so CommonDialog keeps the layout's message text. The two resource
        // strings become the cancel and confirm labels.
        super(mActivity, "", mActivity.getString(R.string.af_logout), mActivity.getString(R.string.af_goon));
    }

    @Override
    protected String getDialogDesc() {
        return "对话框-退出";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner view comes from the shared dialog_common layout, so this relies on
        // super.onCreate having set that layout first.
        ivBaner = (ImageView) findViewById(R.id.iv_banner);
        ivBaner.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Requested only after ivBaner is found, because the callbacks write to it.
        requestData();
    }

    private void setDefaultBanner(){
        if (ivBaner != null){
            ivBaner.setImageResource(R.drawable.bg_logout_banner);
            ivBaner.setOnClickListener(null);
        }
    }

    private void requestData(){
        AFApiCore.coreRequest("api/app/quit", null, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String response) {
                try {
                    // The response is skipped entirely when the activity is finishing. A missing
                    // key in the data object throws JSONException, which is caught below, leaving
                    // the banner unchanged.
                    if (!mActivity.isFinishing()){
                        JSONObject joMsg = new JSONObject(response).getJSONObject("data");
                        String imageUrl = joMsg.getString("logout_img");
                        final int type = joMsg.getInt("logout_type");
                        final String actionUrl = joMsg.getString("logout_url");
                        // The default image shows while loading. The requested size of 560 by 200
                        // dp is converted to pixels for this screen.
                        ImageDownloader.get(mActivity).setDefaultBmp(mActivity.getResources().getDrawable(R.drawable.default_img))
                                .loadBitmap(imageUrl, ivBaner, SizeUtil.dip2px(mActivity,560.0F), SizeUtil.dip2px(mActivity,200.0F),
                                        new ImageDownloader.ImageLoadListener() {
                                            @Override
                                            public void success() {
                                                // The tap action is attached only after the image
                                                // loads, so a banner still loading or showing the
                                                // default image does not navigate.
                                                ivBaner.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (type == 0){
                                                            RouteManager.startActivityWeb(mActivity,"",actionUrl);
                                                        }else{
                                                            AppUtils.openBrowser(mActivity, actionUrl);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void failure() {
                                                // Also clears any click listener, so the fallback
                                                // image is not tappable.
                                                setDefaultBanner();
                                            }
                                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
