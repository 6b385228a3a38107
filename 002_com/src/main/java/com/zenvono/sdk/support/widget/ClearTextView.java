/*
 * Text view that uses a delete icon as its right compound drawable and reports, on each finger
 * lift, whether the touch landed near that icon. init puts the icon in place, taken from the
 * layout or from the sign_icon_del default. onTouchEvent measures the touch against the icon, then
 * passes the event to TextView as usual.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvono.lib.utils.SizeUtil;
import com.zenvono.sdk.R;

public class ClearTextView extends TextView {
    private Drawable mClearDrawable;
    private Context mContext;
    public static final String DRAWABLE_ID = "sign_icon_del";
    public OnClearTextViewClickListener mOnClearClickListener;

    /**
     * Chains to the three-argument constructor, which already stores mContext and calls init.
     */
    public ClearTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // 获取右边的图标（下标从0开始）
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.sign_icon_del);
        }
        // Bounds are set to the intrinsic size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws with the bounds already on the drawable.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //设置删除按钮离右边的距离
        int paddingRight = SizeUtil.dip2px(context, 10);
        // Right padding is fixed at 10dp, replacing any from the layout.
        setPadding(getPaddingLeft(), getPaddingTop(),
                paddingRight, getPaddingBottom());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearDrawable, getCompoundDrawables()[3]);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // 这里的getTotalPaddingRight表示从最右边到padding的距离，getWidth()表示控件本身的宽度
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - SizeUtil.dip2px(mContext, 15))
                        && (event.getX() < ((getWidth() - getPaddingRight()) +SizeUtil.dip2px(mContext, 15)));
                // Take SizeUtil.dip2px(mContext, 15) as 45, width 300, total right padding 80 and
                // right padding 30: touchable means 175 < x < 315, and since 315 is past the
                // width, any lift right of 175 counts. The listener gets true or false on every
                // lift while a right drawable exists.
                if (mOnClearClickListener !=null) {
                    if (touchable) {
                        mOnClearClickListener.onClearClick(true);
                    } else {
                        mOnClearClickListener.onClearClick(false);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearClickListener(OnClearTextViewClickListener listener){
        this.mOnClearClickListener = listener;
    }

    public interface OnClearTextViewClickListener {
        void onClearClick(boolean touchable);
    }
}
