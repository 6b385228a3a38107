/*
 * Shows a notice as a full-screen dialog made of one clickable image, a close icon and an optional
 * "don't show again for N days" toggle. onCreate logs a start event, inflates the layout, binds
 * the views through initView, loads the image and wires the click listeners. Clicks on the image
 * or the close icon first call requestNoShow, which tells the server to suppress the notice only
 * while the toggle is selected, and then dismiss, which logs the close event. onStart stretches
 * the window to the screen and sizes the image by orientation.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.Notice2;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.net.AFApiCore;
import com.zenvono.sdk.net.ParamsX;
import com.zenvono.sdk.support.download.utils.GifDownloader;
import com.zenvono.sdk.support.event.EventCollector;
import com.ixrorix.sdk.libx.HttpX;

import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class NoticeImageDialog2 extends BDialog {

    ImageView closeView;
    GifImageView imageView;
    TextView tvNoRemind;
    /**
     * Supplies every value the dialog shows or sends: title, id, image, button_type, button_value
     * and expire_day.
     */
    private final Notice2 mNotice;

    public NoticeImageDialog2(Activity mActivity, Notice2 data) {
        super(mActivity);
        this.mNotice = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start event logged here pairs with the close event logged in dismiss.
        EventCollector.sdkNoticeStart(mNotice.title, mNotice.id);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_notice);
        initView();
        // Only a network URL ending in lowercase ".gif" goes to GifDownloader. Anything else, such
        // as a local path or ".GIF", is loaded as a bitmap with no default image, and its success
        // and failure callbacks do nothing.
        if (URLUtil.isNetworkUrl(mNotice.image) && mNotice.image.endsWith(".gif")) {
            GifDownloader.displayImage(mNotice.image, imageView);
        } else {
            ImageDownloader.get(mActivity).setDefaultBmp(null).loadBitmap(mNotice.image, imageView, new ImageDownloader.ImageLoadListener() {
                @Override
                public void success() {

                }

                @Override
                public void failure() {

                }
            });
        }

        // requestNoShow runs before dismiss so the toggle's state is still read from the live
        // view, and the route is opened only after the dialog has closed.
        imageView.setOnClickListener(v -> {
            requestNoShow();

            String url = mNotice.button_value;
            dismiss();
            if (url.startsWith("afsdk://")) {
                SchemeManager.getInstance().parseScheme(mActivity, url);
            } else if (this.mNotice.button_type == 1) {
                RouteManager.startActivityWeb(mActivity, mNotice.title, mNotice.button_value);
            } else if (this.mNotice.button_type == 2) {
                AppUtils.openBrowser(mActivity, this.mNotice.button_value);
            }
        });

        // Closing runs the same no-show check as an image click, so a selected toggle is honoured
        // either way.
        closeView.setOnClickListener(v -> {

            requestNoShow();
            dismiss();
        });
        // 不再提示
        tvNoRemind.setOnClickListener(v -> {
            // The toggle only flips its selected state and icon here; that state is read only when
            // the image or the close icon is clicked.
            tvNoRemind.setSelected(!tvNoRemind.isSelected());
            tvNoRemind.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), tvNoRemind.isSelected() ? R.drawable.icon_white_round_select : R.drawable.icon_white_round_unselect),
                    null, null, null
            );
        });
    }

    private void initView() {
        imageView = findViewById(R.id.iv_main);
        closeView = findViewById(R.id.iv_close);
        tvNoRemind = findViewById(R.id.tv_no_remind);
        // An expire_day of zero or less hides the toggle, so it can never be selected and no
        // no-show request is sent. An expire_day of 7 gives the label "7日不再弹出".
        tvNoRemind.setVisibility(mNotice.expire_day > 0 ? View.VISIBLE : View.GONE);
        tvNoRemind.setText(String.format(Locale.getDefault(), "%d日不再弹出", mNotice.expire_day));
    }

    @Override
    public void dismiss() {
        // Each call to dismiss, from either click path or elsewhere, logs the close event after
        // the dialog closes.
        super.dismiss();
        EventCollector.sdkNoticeClose(mNotice.title, mNotice.id);
    }

    private void requestNoShow() {
        // Sends the notice id and expire_day only when the toggle is selected. A success is just
        // logged, and an error is ignored.
        if (tvNoRemind.isSelected()) {
            AFApiCore.wsRequest("api/services/notice/noshow", ParamsX.on()
                    .put("id", mNotice.id)
                    .put("expire_day", mNotice.expire_day)
                    .map(), new HttpX.IPlainTextResult() {
                @Override
                public void onResult(String data) {
                    LogUtil.i("NoticeImageDialog2", "请求公告不再显示成功");
                }

                @Override
                public void onError(int errno, String msg) {
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window fills the screen with a transparent background, so only the layout's own
        // views appear.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = PhoneUtil.getScreenHeight(mActivity);
            lp.width = PhoneUtil.getScreenWidth(mActivity);
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // In landscape the image height is set to 70% of the screen height, and in portrait its
        // width to 75% of the screen width. A portrait screen 1080 px wide gives (int)(1080 × .75)
        // = 810 px.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = (int) (PhoneUtil.getScreenHeight(mActivity) * .70);
        } else {
            layoutParams.width = (int) (PhoneUtil.getScreenWidth(mActivity) * .75);
        }
        imageView.setLayoutParams(layoutParams);
    }
}
