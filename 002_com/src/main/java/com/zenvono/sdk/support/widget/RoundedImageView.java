/*
 * Clips the picture to a rounded rectangle the size of the view, using a path and rect reused
 * across draws between a canvas save and restore. The radius is read once at construction; a
 * radius of zero or less, or an unsized view, draws unclipped.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zenvono.sdk.R;

/**
 * ImageView whose picture is clipped to a rounded rectangle (gift icons). The corner radius comes
 * from the layout's `radius` attribute, 6dp when absent.
 */
public class RoundedImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp in pixels, for example 18 at density 3, used only when the attribute is absent.
        float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Only the layout's attributes are read; defStyleAttr is not passed here, so a theme style
        // cannot set the radius.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        mRadius = a.getDimension(R.styleable.RoundRelativeLayout_radius, defRadius);
        // The TypedArray must not be read after recycle.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The rect covers the whole view including padding, so the corners are the view's, not the
        // padded picture's.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        // Drawing outside the path is discarded until the restore below.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring drops the clip for whatever draws after onDraw.
        canvas.restoreToCount(save);
    }
}
