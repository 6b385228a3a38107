package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvono.sdk.R;

/**
 * FrameLayout clipped, background and children alike, to a rectangle with its own radius per
 * corner (user-center panels). Radii come from the RoundRelativeLayout attributes (`radius` for
 * all four, or each corner) or from the setters, in pixels.
 */
public class RoundAngleFrameLayout extends FrameLayout {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        float radius = a.getDimension(R.styleable.RoundRelativeLayout_radius, 0);
        mTopLeftRadius = a.getDimension(R.styleable.RoundRelativeLayout_topLeftRadius, radius);
        mTopRightRadius = a.getDimension(R.styleable.RoundRelativeLayout_topRightRadius, radius);
        mBottomLeftRadius = a.getDimension(R.styleable.RoundRelativeLayout_bottomLeftRadius, radius);
        mBottomRightRadius = a.getDimension(R.styleable.RoundRelativeLayout_bottomRightRadius, radius);
        a.recycle();
        // draw() must run even without a background, so the children get clipped.
        setWillNotDraw(false);
    }

    public void setTopLeftRadius(float radius) {
        mTopLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        mTopRightRadius = radius;
        invalidate();
    }

    public void setBottomLeftRadius(float radius) {
        mBottomLeftRadius = radius;
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        mBottomRightRadius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mTopLeftRadius <= 0 && mTopRightRadius <= 0 && mBottomLeftRadius <= 0 && mBottomRightRadius <= 0) {
            super.draw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, new float[]{
                mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius
        }, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
