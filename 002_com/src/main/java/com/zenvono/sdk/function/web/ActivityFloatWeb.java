/*
 * Shows a web page in a panel that slides over the current screen and closes when the user taps
 * outside it or on a close button. start puts the URL, plus an optional title, into an Intent for
 * this activity. onCreate sizes and animates the first child of the content view by screen
 * orientation and sets up dismissal. It then adds a FragmentWeb for the URL into the container.
 * Dismissal plays the slide in reverse and finishes the activity once the 250 ms animation ends.
 */
package com.zenvono.sdk.function.web;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BActivity;

/**
 * 浮动WebView页面
 */

public class ActivityFloatWeb extends BActivity implements FragmentWeb.ITitleSetInterface {

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ActivityFloatWeb.class);
        intent.putExtra("URL", url);
        if (title != null) {
            intent.putExtra("TITLE", title);
        }
        context.startActivity(intent);
    }

    private FragmentWeb mFragmentWeb;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_float_web;
    }

    @Override
    protected String getPageDesc() {
        return null;
    }

    @Override
    protected void onCreate() {
        final View mainView = ((ViewGroup) contentView).getChildAt(0);
        final View closeTop = mainView.findViewById(R.id.close_top);
        final View closeRight = mainView.findViewById(R.id.close_right);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
        // Portrait only when width is less than height. For 1080x1920 the top margin is 640, so
        // the panel slides up from 1920 px below and covers the lower two thirds. For 1920x1080,
        // or a square screen, the right margin is 960 and the panel slides in from 1920 px to the
        // left to fill the left half.
        if (metrics.widthPixels < metrics.heightPixels) {
            layoutParams.topMargin = metrics.heightPixels / 3;
            mainView.setTranslationY(metrics.heightPixels);
            mainView.animate().translationY(0).setDuration(250L).start();
            closeTop.setVisibility(View.VISIBLE);
        } else {
            layoutParams.rightMargin = metrics.widthPixels / 2;
            mainView.setTranslationX(-metrics.widthPixels);
            mainView.animate().translationX(0).setDuration(250L).start();
            closeRight.setVisibility(View.VISIBLE);
        }

        // A clickable panel takes taps on itself, so only taps outside it reach the contentView
        // listener and dismiss the page.
        mainView.setClickable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the metrics captured at creation, so the exit runs in the same
                // direction as the entry.
                if (metrics.widthPixels < metrics.heightPixels) {
                    mainView.animate().translationY(metrics.heightPixels).setDuration(250L).start();
                } else {
                    mainView.animate().translationX(-metrics.widthPixels).setDuration(250L).start();
                }
                // The delay matches the 250 ms exit animation, so the slide-out is visible before
                // the activity finishes.
                mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityFloatWeb.this.finish();
                    }
                }, 250L);
            }
        });

        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close buttons reuse the outside-tap path, so they get the same animation
                // and delayed finish.
                contentView.performClick();
            }
        };
        closeTop.setOnClickListener(closeClickListener);
        closeRight.setOnClickListener(closeClickListener);

        String url = getIntent().getStringExtra("URL");
        mFragmentWeb = FragmentWeb.newInstance(url);
        getFragmentManager().beginTransaction().add(R.id.container, mFragmentWeb).show(mFragmentWeb).commit();
    }

    @Override
    public void setTitle(String title) {
    }
}
