package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvono.sdk.R;

/**
 * Two-state switch drawn as a rounded track with a round thumb (sub-account "default" switch).
 * A tap asks the listener to turn it on or off, and the owner shows the outcome with setOpened
 * once the change has taken effect; without a listener a tap flips it at once. setOpened never
 * calls the listener, so list rows can be rebound safely.
 */
public class SwitchButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    private OnStateChangedListener mListener;
    private int mOnColor;
    private int mOffColor;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        mOnColor = getResources().getColor(R.color.theme_color);
        mOffColor = getResources().getColor(R.color.af_ccccccc);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mListener == null) {
            setOpened(!mOpened);
        } else if (mOpened) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 44 x 24 dp unless the layout gives a size.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        mRect.set(left, top, right, bottom);
        mPaint.setColor(mOpened ? mOnColor : mOffColor);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);

        float inset = height / 12;
        float radius = height / 2 - inset;
        float cx = mOpened ? right - inset - radius : left + inset + radius;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + height / 2, radius, mPaint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }
}
