package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.lib.utils.PhoneUtil;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.Notice;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;

public class NoticeImageDialog extends BDialog {
    private Notice mNotice;

    public NoticeImageDialog(Activity mActivity, Notice notice) {
        super(mActivity);
        mNotice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window background transparent so only the image and the close icon show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_notice);

        final ImageView imageView = (ImageView) findViewById(R.id.iv_main);
        final ImageView closeView = (ImageView) findViewById(R.id.iv_close);

        int imageWidth;
        int imageHeight;

        // Landscape sizes by height (75% of screen height) and portrait sizes by width (90% of
        // screen width), and SizeUtil derives the other side. For example, a 1080-pixel-wide
        // portrait screen gives an imageWidth of 972.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageHeight = (int) (PhoneUtil.getScreenHeight(mActivity) * 0.75);
            imageWidth = SizeUtil.getProportionWidth(imageHeight);
        } else {
            imageWidth = (int) (PhoneUtil.getScreenWidth(mActivity) * 0.9);
            imageHeight = SizeUtil.getProportionHeight(imageWidth);
        }

        imageView.getLayoutParams().height = imageHeight;
        imageView.getLayoutParams().width = imageWidth;

        // The close icon stays hidden until success() runs, and failure() leaves it hidden.
        closeView.setVisibility(View.GONE);
        ImageDownloader.get(mActivity).setDefaultBmp(null).loadBitmap(mNotice.getContent(), imageView, new ImageDownloader.ImageLoadListener() {
            @Override
            public void success() {
                closeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure() {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mNotice.getUrl();

                if (url.startsWith("afsdk://")) {
                    SchemeManager.getInstance().parseScheme(mActivity, url);
                } else if (mNotice.getOpenMethod().equals("0")) {
                    dismiss();
                    RouteManager.startActivityWeb(mActivity, mNotice.getTitle(), mNotice.getUrl());
                } else {
                    dismiss();
                    AppUtils.openBrowser(mActivity, mNotice.getUrl());
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
