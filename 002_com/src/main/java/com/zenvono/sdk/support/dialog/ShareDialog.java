/*
 * Lets the user share a text built from server configuration by sending it to one of two target
 * packages or copying it. onCreate requests "api/config/share". The response sets the QR code
 * image and formats share_txt from a string resource with the app's label and the response's share
 * value. Until share_txt is set, every share action returns without doing anything. While the
 * request is pending, the close icon shows a toast instead of closing. Each share target is
 * reached with an explicit ACTION_SEND intent aimed at the first activity the package manager
 * resolves in a given package.
 */
package com.zenvono.sdk.support.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.JsonUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.ApiResult;
import com.zenvono.sdk.entity.ShareBean;
import com.zenvono.sdk.net.AFApiCore;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.encrypt.EncryptX;

import java.util.List;

/**
 * 分享
 */
@SuppressLint("WrongConstant")
public class ShareDialog extends BDialog implements View.OnClickListener {


    private Activity activity;
    private String share_txt;
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;
    private LinearLayout ll_copy;
    private ImageView iv_close;
    private ImageView iv_qccode;
    /**
     * True from the moment the request is sent until either callback runs; while it is true, the
     * close icon refuses to dismiss.
     */
    private boolean isLoading;

    /**
     * Format string loaded in onCreate; it receives the app label and then the response's share
     * value.
     */
    private String SHARE_TXT;

    public ShareDialog(Activity mActivity) {
        super(mActivity);
        activity = mActivity;
    }

    @Override
    protected String getDialogDesc() {
        return "对话框-分享";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHARE_TXT = getContext().getResources().getString(R.string.af_share_text);
        setContentView(R.layout.dialog_share);

        // The back key and outside touches are disabled, so the close icon is the only way to
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_qccode = (ImageView)findViewById(R.id.iv_qccode);

        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_copy.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        isLoading = true;
        AFApiCore.coreRequest("api/config/share", null, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String HttpResult) {
                isLoading = false;
                ApiResult<ShareBean> data = JsonUtils.fromJson(HttpResult,new TypeReference<ApiResult<ShareBean>>(){});
                // A missing response body leaves share_txt null, so the share buttons stay
                // inactive. isLoading is already cleared, so the dialog can still be closed.
                if (data == null || data.data == null) {
                    return;
                }
                // qrcode_url is expected as a data URI. Only the part after "base64," is decoded.
                // "data:image/png;base64,AAAA" yields "AAAA". Without that marker, the image is skipped.
                if (data.data.qrcode_url != null && data.data.qrcode_url.contains("base64,")) {
                    byte[] bytes = EncryptX.base64().decode(data.data.qrcode_url.split("base64,")[1]);
                    iv_qccode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
                // Built last, so it is still set when the QR image is skipped.
                share_txt = String.format(SHARE_TXT, getApplicationName(),data.data.share);
            }

            @Override
            public void onError(int errCode, String HttpResult) {
                // On error share_txt stays null, and closing is the only action left.
                isLoading = false;
            }
        });
    }
    /**
     * Returns the label of the app running the dialog, or an empty string when any exception
     * occurs while reading it.
     */
    public String getApplicationName() {
        String applicationName = "";
        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return applicationName;
    }
    @Override
    public void onClick(View v) {
        if (ll_weixin == v) {
            shareToWeixin();
        } else if (ll_qq == v) {
            shareToQq();
        } else if (ll_copy == v) {
            copy();
        }else if(iv_close == v){
            // Closing is refused only while the config request is still running.
            if(isLoading){
                ToastUtil.toastShort(mActivity,"正在加载数据，稍等...");
            }else{
                dismiss();
            }

        }
    }

    void shareToWeixin() {
        if (share_txt == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        ComponentName comp;
        intent.setPackage("com.tencent.mm");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*");
        PackageManager pManager = activity.getPackageManager();
        // Finds activities in the target package that accept a text ACTION_SEND. The first one
        // becomes the explicit component, and an empty result shows the not-found toast.
        List<ResolveInfo> appList = pManager.queryIntentActivities(intent, 0);
        if (appList != null && !appList.isEmpty()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            comp = new ComponentName("com.tencent.mm", appList.get(0).activityInfo.name);
            share.setComponent(comp);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_TEXT, share_txt);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        } else {
            String text = getContext().getResources().getString(R.string.af_not_find_wechart);
            ToastUtil.toastShort(activity, text);
        }
    }

    private void shareToQq() {
        if (share_txt == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mobileqq");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*");

        PackageManager pManager = activity.getPackageManager();
        List<ResolveInfo> appList = pManager.queryIntentActivities(intent, 0);

        //找到对应的QQ软件
        if (appList != null && !appList.isEmpty()) {
            // The first package is preferred. Only when it resolves nothing is the same query
            // repeated with the second package, and the toast appears only when both come back
            // empty.
            openQQ(new ComponentName("com.tencent.mobileqq", appList.get(0).activityInfo.name));
            return;
        }

        intent.setPackage("com.tencent.minihd.qq");
        appList = pManager.queryIntentActivities(intent, 0);

        if (appList == null || appList.isEmpty()) {
            String text = getContext().getResources().getString(R.string.af_not_find_qq);
            ToastUtil.toastShort(activity, text);
            return;
        }
        openQQ(new ComponentName("com.tencent.minihd.qq", appList.get(0).activityInfo.name));
    }

    /**
     * Shared by both package branches; sends share_txt as EXTRA_TEXT to the given component in a
     * new task.
     */
    private void openQQ(ComponentName componentName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setComponent(componentName);
        share.setType("text/*");
        share.putExtra(Intent.EXTRA_TEXT, share_txt);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(share);
    }


    private void copy() {
        if (share_txt == null) {
            return;
        }
        // Copies the text through AppUtils.copy and confirms with a toast; like the share actions,
        // it does nothing before share_txt is set.
        AppUtils.copy(share_txt, activity);
        String text = getContext().getResources().getString(R.string.af_copy2);
        ToastUtil.toastShort(activity, text);
    }

}
