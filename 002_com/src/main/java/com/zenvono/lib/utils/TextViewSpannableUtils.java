package com.zenvono.lib.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * TextView 中部分文字变色并可点击
 */
public class TextViewSpannableUtils {

    /**
     * 把 text 中第一次出现的 part 设为 color（如 "#6791FD"）并响应 clickableSpan 点击，显示到 textView。
     * part 不在 text 中时只显示原文。
     */
    public static void setSpannable(String text, String part, String color, TextView textView, ClickableSpan clickableSpan) {
        if (textView == null || text == null) {
            return;
        }
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        int end = start + part.length();
        SpannableString ss = new SpannableString(text);
        if (clickableSpan != null) {
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Set after the ClickableSpan, so this colour wins over the link colour.
        try {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IllegalArgumentException e) {
            // Unparsable colour: the link keeps its default colour.
        }
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
