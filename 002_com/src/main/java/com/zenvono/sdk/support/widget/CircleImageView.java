/*
 * Clips drawing to a circle centred in the view, with the shorter side as its diameter. The clip
 * uses a reused path between a canvas save and restore, and setCircle switches it off.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can clip its picture to the largest centred circle (avatars, menu icons);
 * setCircle(false) draws it as a plain ImageView.
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();
    private boolean mCircle = true;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircle(boolean circle) {
        if (mCircle != circle) {
            mCircle = circle;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero size would give an empty clip, so such views draw unclipped, as do views with the
        // flag off.
        if (!mCircle || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        // Example: a 200x120 view gives centre (100, 60) and radius 60, so the sides of a wide
        // picture are cut off.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Restoring to the saved count drops the clip, so drawing after onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
