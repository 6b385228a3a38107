/*
 * Title bar that inflates view_logo_title and shows a title, taken from the titleText XML
 * attribute or set later in code.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.sdk.R;

public class LogoTitleView extends RelativeLayout {
    public static final String TAG = "LogoTitleView";
    private Context mContext;
    private TextView mTvTitle;
    private RelativeLayout mRlTitle;
    private String titleText;

    public LogoTitleView(Context context) {
        this(context,null, 0);
    }

    public LogoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here with defStyleAttr 0, so every path runs initView.
     */
    public LogoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_logo_title,null);
        mTvTitle = (TextView) mainView.findViewById(R.id.tv_title);
        mRlTitle = (RelativeLayout) mainView.findViewById(R.id.rl_title);
        addView(mainView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            int[] attrsArray = {
                    R.attr.titleText
            };
            // Reads the single custom attribute; getString(0) matches index 0 of attrsArray, and
            // recycle releases the TypedArray once the value is read.
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            titleText = ta.getString(0);
            ta.recycle();
        }
        // With no attrs or no attribute, titleText is null and setTitleText leaves the layout's
        // own text.
        setTitleText(titleText);
    }

    public void setTitleText(String titleText) {
        // Null or empty text is ignored, so the previous title stays.
        if (!TextUtils.isEmpty(titleText)&&mTvTitle!=null) {
            mTvTitle.setText(titleText);
        }
    }
    public void setTitleText(int StringId) {
        // -1 is taken as no resource and ignored; any other id must exist, or getText throws
        // Resources.NotFoundException.
        if ((StringId!=-1)&&(mTvTitle!=null)) {
            mTvTitle.setText(mContext.getResources().getText(StringId));
        }
    }
}
