/*
 * Shows a timed broadcast banner as an extra window over an activity, and opens pages from scheme
 * URLs. showBroadcast inflates the banner, wires its click through setupBroadcastClick and
 * positions it by screen orientation using createBroadcastLayoutParams. It then adds the banner to
 * the activity's WindowManager and posts its removal after the given seconds. The static
 * broadcastShowing flag ties calls together, so a call made while a banner is up is dropped, not
 * queued.
 */
package com.zenvono.sdk.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.lib.utils.ViewUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.manager.RouteManager;
import com.zenvono.sdk.manager.SchemeManager;
import com.zenvono.sdk.support.event.EventCollector;
import com.zenvono.sdk.support.widget.AlwaysMarqueeTextView;
import com.ixrorix.sdk.libx.Logger;

public class SdkUIHelper {

    private static final String TAG = "SdkUIHelper";

    /**
     * Allows one broadcast at a time. It is set after addView returns and cleared when the delayed
     * removal runs, also when the window has already gone with its activity.
     */
    private static boolean broadcastShowing = false;

    /**
     * The checks run in order: a banner already showing, then a missing or finishing activity,
     * then a missing WindowManager. Each one only logs and skips the display.
     */
    public static void showBroadcast(Activity activity, String content, int showTimeSec, String jumpUrl, int jumpType) {
        Logger.info(TAG, "显示广播，内容: " + content + ", 显示时长: " + showTimeSec);
        if (broadcastShowing) {
            Logger.info(TAG, "正在显示广播，跳过本次显示");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Logger.warn(TAG, "Activity不可用，无法显示广播");
            return;
        }
        final WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            Logger.error(TAG, "WindowManager为空，无法显示广播");
            return;
        }
        final View contentView = activity.getLayoutInflater().inflate(R.layout.window_broadcast, null);
        setupBroadcastClick(activity, contentView, jumpUrl, jumpType);
        AlwaysMarqueeTextView titleText = contentView.findViewById(R.id.tv_content);
        if (titleText != null) {
            // The content is parsed as HTML, so any markup in it is rendered instead of shown as
            // text.
            titleText.setText(Html.fromHtml(content));
            ViewUtils.change(titleText, Color.parseColor("#FFB55E"), Color.parseColor("#F1F0D4"));
        }
        final WindowManager.LayoutParams params = createBroadcastLayoutParams();
        // Portrait places the banner 80dp from the top and lets its width wrap the text; landscape
        // uses 40dp and a fixed 360dp width.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.y = SizeUtil.dip2px(activity, 80f);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.y = SizeUtil.dip2px(activity, 40f);
            params.width = SizeUtil.dip2px(activity, 360f);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wm.addView(contentView, params);
        EventCollector.broadcastShow(content);
        broadcastShowing = true;
        Logger.info(TAG, "广播已显示");
        // The delay is computed as a long so that large second counts do not overflow int; 5
        // seconds gives 5000 ms. The removal runs on the banner view's own message queue.
        contentView.postDelayed(() -> {
            try {
                wm.removeViewImmediate(contentView);
                broadcastShowing = false;
                Logger.info(TAG, "广播已自动关闭");
            } catch (Exception e) {
                Logger.error(TAG, "移除广播视图异常: " + e.getMessage());
                broadcastShowing = false;
            }
        }, showTimeSec * 1000L);
    }

    private static void setupBroadcastClick(Activity activity, View contentView, String jumpUrl, int jumpType) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            contentView.setOnClickListener(view -> {
                Logger.info(TAG, "广播被点击，跳转类型: " + jumpType + ", 跳转值: " + jumpUrl);
                if (jumpUrl.startsWith("afsdk://")) {
                    SchemeManager.getInstance().parseScheme(activity, jumpUrl);
                } else {
                    if (jumpType == 1) {
                        RouteManager.startActivityWeb(activity, "", jumpUrl);
                    } else {
                        AppUtils.openBrowser(activity, jumpUrl);
                    }
                }
            });
        }
    }

    /**
     * The window is not focusable, so key input stays with the activity beneath it. The no-limits
     * flag lets it extend past the screen bounds, and top plus horizontal-centre gravity makes
     * params.y an offset from the top edge.
     */
    private static WindowManager.LayoutParams createBroadcastLayoutParams() {
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return wmParams;
    }

    public static void openPage(Activity activity, String url) {
        Logger.info(TAG, "打开页面，Scheme: " + url);
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "Scheme URL为空");
            return;
        }
        SchemeManager.getInstance().parseScheme(activity, url);
    }
}
