/*
 * Shows a share screen with a QR code and lets the user share or copy a message built from the
 * app's name. On create it wires three buttons and asks PresenterShare for the share config;
 * PresenterShare calls back imageBytes with the decoded image and message, which fills the QR
 * view, builds share_txt from a string-resource template and clears isLoading. Clicks are ignored
 * until then. Sharing sends a text intent to the first matching activity of a specific package,
 * and copy puts share_txt on the clipboard.
 */
package com.zenvono.sdk.function.usercenter.mine.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ToastUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.function.usercenter.ActivityUserCenter2;
import com.zenvono.sdk.mvp.MFragment;
import com.zenvono.sdk.support.anim.AnimUtil;

import java.util.List;

public class FragmentShare extends MFragment<PresenterShare> implements ViewShare, View.OnClickListener {

    /**
     * Stays null until imageBytes has run, so share and copy clicks are ignored before then.
     */
    private String share_txt;
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;
    private LinearLayout ll_copy;
    private ImageView iv_qccode;
    /**
     * True from the request until imageBytes runs; if no reply ever reaches imageBytes it stays
     * true and every button click is ignored.
     */
    private boolean isLoading;
    /**
     * Format template read from resources; imageBytes fills it with the app name and the server's
     * share message, in that order.
     */
    private String SHARE_TXT;
    Activity activity;
    @Override
    protected PresenterShare instancePresenter() {
        return new PresenterShare(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        activity = (ActivityUserCenter2) getActivity();

        SHARE_TXT = activity.getResources().getString(R.string.af_share_text);
        TextView title_bar = (TextView) view.findViewById(R.id.tv_title);
        title_bar.setText(R.string.share);
        title_bar.setTextColor(Color.BLACK);
        title_bar.setVisibility(View.VISIBLE);
        // In landscape the entry animation and back button are skipped; only portrait gets them.
        if (!ActivityUserCenter2.isLandscape){
            AnimUtil.universalTranslation(view, getActivity());
            ImageView img_back = (ImageView) view.findViewById(R.id.iv_back);
            img_back.setVisibility(View.VISIBLE);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        ll_weixin = (LinearLayout) (view.findViewById(R.id.ll_weixin));
        ll_qq = (LinearLayout) (view.findViewById(R.id.ll_qq));
        ll_copy = (LinearLayout) (view.findViewById(R.id.ll_copy));
        iv_qccode = (ImageView) (view.findViewById(R.id.iv_qccode));
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_copy.setOnClickListener(this);


        // Set before the request is sent so a click that arrives while the reply is pending is
        // dropped in onClick.
        isLoading = true;
        presenter.getQrCode();
    }

    /**
     * Reads the app's label through the package manager and returns an empty string if any step
     * throws.
     */
    public String getApplicationName(Activity activity) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String s="";
        try {
            packageManager = activity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            s = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return s;
    }


    @Override
    public void onClick(View v) {
        // Drops every click until imageBytes has built share_txt.
        if (isLoading) {
            return;
        }
        if (ll_weixin == v) {
            shareToWeixin(activity);
        } else if (ll_qq == v) {
            shareToQq(activity);
        } else if (ll_copy == v) {
            copy(activity);
        }
    }

    /**
     * 分享到微信
     *
     * @param activity 上下文
     */
    void shareToWeixin(Activity activity) {

        // This intent is only a probe to find whether the target package has an activity that
        // accepts a text share; it is never started.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mm");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*");
        PackageManager pManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = pManager.queryIntentActivities(
                intent, 0);
        if ((resolveInfos == null) || (resolveInfos.isEmpty())) {
            ToastUtil.toastShort(activity, activity.getResources().getString(R.string.af_not_find_wechart));
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Shares through an explicit component, the first activity the probe found, and adds
            // NEW_TASK so the target opens in its own task.
            shareIntent.setComponent(new ComponentName("com.tencent.mm", resolveInfos.get(0).activityInfo.name));
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, share_txt);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(shareIntent);
        }
    }

    /**
     * 分享到QQ
     *
     * @param activity 上下文
     */
    private void shareToQq(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setPackage("com.tencent.mobileqq");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*");
        PackageManager pManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = pManager.queryIntentActivities(intent, 0);
        // Tries the first package, then the second package with the same probe, and shows a
        // not-found toast only when neither has a matching activity.
        if (!((resolveInfos == null) || (resolveInfos.isEmpty()))) {
            openQQ(activity, new ComponentName("com.tencent.mobileqq", resolveInfos.get(0).activityInfo.name));
        } else {
            intent.setPackage("com.tencent.minihd.qq");
            resolveInfos = pManager.queryIntentActivities(intent, 0);
            if (!((resolveInfos == null) || (resolveInfos.isEmpty()))) {
                openQQ(activity, new ComponentName("com.tencent.minihd.qq", resolveInfos.get(0).activityInfo.name));
            } else {
                ToastUtil.toastShort(activity, activity.getResources().getString(R.string.af_not_find_qq));
            }
        }
    }

    /**
     * Builds the same explicit text-share intent as the first share path, aimed at the component
     * found in shareToQq.
     */
    private void openQQ(Activity activity, ComponentName cn) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setComponent(cn);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, share_txt);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(shareIntent);
    }

    /**
     * 复制到粘贴版
     *
     * @param activity 上下文
     */
    private void copy(Activity activity) {
        // Copies the text built in imageBytes and confirms with a toast.
        AppUtils.copy(share_txt, activity);
        ToastUtil.toastShort(activity, activity.getResources().getString(R.string.af_copy2));
    }


    @Override
    public void imageBytes(byte[] bytes, String shareMsg) {
        // The bytes are the decoded image data from PresenterShare; BitmapFactory builds the
        // bitmap straight from the full array.
        iv_qccode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

        // The share text is built before isLoading is cleared, so the first accepted click already
        // has its text.
        share_txt=String.format(SHARE_TXT,getApplicationName(activity),shareMsg);
        isLoading = false;
    }
}
