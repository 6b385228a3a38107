package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: height = width * percent (activity banners use
 * 0.41). With no percent set it measures like a plain ImageView.
 */
public class PercentImageView extends ImageView {
    private double mPercent;

    public PercentImageView(Context context) {
        super(context);
    }

    public PercentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercent(double percent) {
        if (mPercent != percent) {
            mPercent = percent;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPercent > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mPercent));
        }
    }
}
