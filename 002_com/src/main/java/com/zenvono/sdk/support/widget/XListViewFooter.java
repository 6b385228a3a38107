package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.sdk.R;

/**
 * Bottom row of XListView (layout view_xlistview_footer): a hint text and a progress bar. Callers
 * set STATE_ERROR (3) when a page failed, which makes the row a retry button, and STATE_NO_MORE
 * (4) when the last page has arrived.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    // 1 is left free; the numbers 3 and 4 are the ones the list fragments pass.
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_MORE = 4;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout sits inside this wrapper, so hiding it collapses the row to zero height;
        // a GONE list footer itself would still leave its row.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_xlistview_footer, this, false);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = mContentView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) mContentView.findViewById(R.id.xlistview_footer_hint_textview);
        setState(STATE_NORMAL);
    }

    /**
     * Shows the row in the given state. XListView reads the state back, so any state set from
     * outside also ends a running load.
     */
    public void setState(int state) {
        mState = state;
        show();
        if (mProgressBar != null) {
            mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        if (mHintView != null) {
            int text;
            if (state == STATE_LOADING) {
                text = R.string.af_hint_loading;
            } else if (state == STATE_ERROR) {
                text = R.string.af_hint_load_failed;
            } else if (state == STATE_NO_MORE) {
                text = R.string.af_hint_no_more;
            } else {
                text = R.string.af_hint_load_more;
            }
            mHintView.setText(text);
        }
    }

    public int getState() {
        return mState;
    }

    void hide() {
        mContentView.setVisibility(View.GONE);
    }

    void show() {
        mContentView.setVisibility(View.VISIBLE);
    }
}
