package com.zenvono.lib.utils;

import android.app.Dialog;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 为View上的控件设置onClickListener
     * @param listener
     * @param parent
     * @param ids
     */
    public static void bindOnClick(View.OnClickListener listener, View parent, int... ids) {
        // Every id must exist under parent. findViewById returns null for an unknown id, and the
        // next line would then throw.
        for (int id : ids) {
            View view = parent.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 为Dialog上的控件设置onClickListener
     * @param listener
     * @param dialog
     * @param ids
     */
    public static void bindOnClick(View.OnClickListener listener, Dialog dialog, int... ids) {
        // Every id must exist in the dialog's content, for the same reason as above.
        for (int id : ids) {
            View view = dialog.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 文字水平渐变色：从文字左端的 startColor 过渡到右端的 endColor（按当前文字宽度计算，改文字后需再调用）
     * @param textView
     * @param startColor
     * @param endColor
     */
    public static void change(TextView textView, int startColor, int endColor) {
        CharSequence text = textView.getText();
        float width = text == null ? 0 : textView.getPaint().measureText(text.toString());
        if (width <= 0) {
            // Nothing to measure: fall back to the view's own width, or one pixel.
            width = Math.max(textView.getWidth(), 1);
        }
        Shader shader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

}
