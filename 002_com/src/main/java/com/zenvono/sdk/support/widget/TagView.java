package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small label (sub-account "switch" tag): centred text in a rounded frame drawn in the text
 * colour. A background set in the layout is kept.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(3 * density);
            frame.setStroke(Math.max(1, (int) density), getCurrentTextColor());
            setBackground(frame);
            if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
                int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
                int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                setPadding(h, v, h, v);
            }
        }
    }
}
