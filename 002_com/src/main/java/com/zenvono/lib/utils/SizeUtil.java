/*
 * Converts dp to pixels, derives 16:9 widths and heights for notice images, and sets a View's
 * height in its layout params.
 */
package com.zenvono.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸换算与布局尺寸设置
 */
public class SizeUtil {

    /**
     * 公告图片的设计尺寸（宽:高 = 16:9），getProportionWidth/getProportionHeight 按此比例换算。
     */
    private static final int NOTICE_IMAGE_WIDTH = 16;
    private static final int NOTICE_IMAGE_HEIGHT = 9;

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按公告图片比例，由高度算出宽度
     */
    public static int getProportionWidth(int height) {
        // Multiplying before dividing makes integer division truncate only once: height 90 gives
        // 160, height 100 gives 1600 / 9 = 177.
        return height * NOTICE_IMAGE_WIDTH / NOTICE_IMAGE_HEIGHT;
    }

    /**
     * 按公告图片比例，由宽度算出高度
     */
    public static int getProportionHeight(int width) {
        return width * NOTICE_IMAGE_HEIGHT / NOTICE_IMAGE_WIDTH;
    }

    /**
     * 设置 View 的高度（px）。View 还没有 LayoutParams 时，新建一个宽度 MATCH_PARENT 的。
     */
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // Calling setLayoutParams even on the modified existing params makes the view request a
        // new layout.
        view.setLayoutParams(params);
    }
}
