package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.sdk.R;

/**
 * ListView with a pull-down refresh header (view_xlistview_header) and a load-more footer
 * (XListViewFooter). The header row is always there, so item positions are one above adapter
 * indices. Load-more runs when the user scrolls to the end or taps the footer; the loading state
 * ends on stopLoadMore, on any footer state set from outside, or when the adapter's data changes.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Pull distance is divided by this, so the header follows the finger with some resistance. */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int HEADER_STATE_NORMAL = 0;
    private static final int HEADER_STATE_READY = 1;
    private static final int HEADER_STATE_REFRESHING = 2;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private View mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private int mHeaderState = HEADER_STATE_NORMAL;
    private int mRefreshHeight;
    private float mLastY = -1;

    private XListViewFooter mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private ListAdapter mAdapter;

    /** Any change of the list's data ends a load-more or refresh the caller did not stop. */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            stopLoadMore();
            stopRefresh();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        // The header layout sits in a wrapper whose child height follows the pull; at 0 the row
        // takes no space but still counts as position 0.
        mHeaderView = new LinearLayout(context);
        mHeaderContent = LayoutInflater.from(context).inflate(R.layout.view_xlistview_header, mHeaderView, false);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderArrow = mHeaderContent.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
        setHeaderState(HEADER_STATE_NORMAL);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads the next page, or retries the one that failed.
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // This list listens itself and passes every event on.
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    /**
     * Turning it off hides the footer until a state is set on it (callers then show "no more").
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.hide();
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public XListViewFooter getFooterView() {
        return mFooterView;
    }

    /**
     * Ends a running load-more; the footer goes back to "load more" when loading is still on.
     */
    public void stopLoadMore() {
        if (mFooterView.getState() == XListViewFooter.STATE_LOADING) {
            if (mEnablePullLoad) {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            } else {
                mFooterView.hide();
            }
        }
    }

    private void stopRefresh() {
        if (mHeaderState != HEADER_STATE_NORMAL || getHeaderHeight() > 0) {
            setHeaderHeight(0);
            setHeaderState(HEADER_STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        int state = mFooterView.getState();
        if (!mEnablePullLoad || mListViewListener == null
                || state == XListViewFooter.STATE_LOADING || state == XListViewFooter.STATE_NO_MORE) {
            return;
        }
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        mListViewListener.onLoadMore();
    }

    private boolean hasItems() {
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && hasItems() && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more, so a short first page does not page on by itself.
        if (mScrollState != SCROLL_STATE_IDLE && hasItems() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnablePullRefresh || mHeaderState == HEADER_STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top of the list a downward pull (or pushing back an open header) moves
                // the header instead of the rows.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() >= mRefreshHeight ? HEADER_STATE_READY : HEADER_STATE_NORMAL);
                    setSelection(0);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (getHeaderHeight() >= mRefreshHeight && mListViewListener != null) {
                    // Released far enough: the header stays open until the data changes.
                    setHeaderHeight(mRefreshHeight);
                    setHeaderState(HEADER_STATE_REFRESHING);
                    mListViewListener.onRefresh();
                } else if (getHeaderHeight() > 0) {
                    setHeaderHeight(0);
                    setHeaderState(HEADER_STATE_NORMAL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        if (mHeaderArrow != null) {
            mHeaderArrow.setVisibility(state == HEADER_STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
            mHeaderArrow.setRotation(state == HEADER_STATE_READY ? 180 : 0);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(state == HEADER_STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        }
        if (mHeaderHint != null) {
            if (state == HEADER_STATE_REFRESHING) {
                mHeaderHint.setText(R.string.af_hint_loading);
            } else if (state == HEADER_STATE_READY) {
                mHeaderHint.setText(R.string.af_hint_refresh);
            } else {
                mHeaderHint.setText(R.string.af_hint_pull_down_refresh);
            }
        }
    }

    /**
     * onRefresh follows a pull-down past the header height; onLoadMore follows a scroll to the
     * end or a tap on the footer.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
