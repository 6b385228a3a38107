/*
 * Helpers that put a view at a starting translation and animate it to an end translation.
 */
package com.zenvono.sdk.support.anim;

import android.app.Activity;
import android.view.View;

public class AnimUtil {

    /**
     * view横向移动动画。
     *
     * @param from 从哪里移动
     * @param to 移动到。
     * @param time 动画时间。
     */
    public static void Xmove(View view, float from, float to, long time) {
        // The start position is set at once, so the animation always begins at from, wherever the
        // view was before.
        view.setTranslationX(from);
        view.animate().translationX(to).setDuration(time).start();
    }
    public static void Ymove(View view, float f, float t, long time) {
        view.setTranslationY(f);
        view.animate().translationY(t).setDuration(time).start();
    }
    /**
     * 当前view由界面有横向滑动
     * @param view
     * @param activity
     */
    public static void universalTranslation(View view, Activity activity){
        // Starts one display width to the right and slides to 0 over 500 ms.
        AnimUtil.Xmove(view, activity.getWindowManager().getDefaultDisplay().getWidth(),
                0, 500);
    }
}
