package com.zenvono.sdk.support.horizontalgridpage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Paged grid that scrolls sideways one page at a time (user-center function grid), with a row of
 * dots for the pages below it. Set up with init(PageBuilder), then setAdapter(PageGridAdapter)
 * using the same builder.
 */
public class HorizontalGridPage extends LinearLayout {
    private RecyclerView mRecyclerView;
    private LinearLayout mIndicator;
    private PageBuilder mBuilder;
    private PageGridAdapter<?> mAdapter;
    /** Horizontal distance scrolled from page 0, in px. */
    private int mScrollX;
    private int mCurrentPage;

    public HorizontalGridPage(Context context) {
        super(context);
    }

    public HorizontalGridPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(PageBuilder builder) {
        mBuilder = builder;
        removeAllViews();
        setOrientation(VERTICAL);

        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), builder.rows, GridLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRecyclerView.addItemDecoration(new PageMarginDecoration());
        // Flings are swallowed, so every drag ends in snapToPage rather than flying past pages.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollX += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToPage();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mIndicator = new LinearLayout(getContext());
        mIndicator.setOrientation(HORIZONTAL);
        mIndicator.setGravity(builder.indicatorGravity);
        mIndicator.setVisibility(builder.showIndicator ? VISIBLE : GONE);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(PageGridAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        mRecyclerView.setAdapter(adapter);
        if (mRecyclerView.getWidth() > 0) {
            adapter.setPageWidth(mRecyclerView.getWidth());
        }
        updateIndicator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mRecyclerView != null) {
            // Posted, because the adapter must not be notified while the grid lays out.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.setPageWidth(mRecyclerView.getWidth());
                    }
                    mRecyclerView.scrollToPosition(0);
                    mScrollX = 0;
                    mCurrentPage = 0;
                    updateIndicator();
                }
            });
        }
    }

    /**
     * Settles on a whole page: a drag past swipePercent of a page width turns the page,
     * anything shorter springs back.
     */
    private void snapToPage() {
        int pageWidth = mRecyclerView.getWidth();
        if (pageWidth <= 0 || mAdapter == null) {
            return;
        }
        int moved = mScrollX - mCurrentPage * pageWidth;
        int threshold = pageWidth * mBuilder.swipePercent / 100;
        int pages = moved / pageWidth;
        int rest = moved % pageWidth;
        if (Math.abs(rest) >= threshold) {
            pages += rest > 0 ? 1 : -1;
        }
        int target = Math.max(0, Math.min(mAdapter.getPageCount() - 1, mCurrentPage + pages));
        int dx = target * pageWidth - mScrollX;
        if (target != mCurrentPage) {
            mCurrentPage = target;
            updateIndicator();
        }
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
    }

    private void updateIndicator() {
        if (mIndicator == null || mAdapter == null) {
            return;
        }
        int pageCount = mAdapter.getPageCount();
        if (mCurrentPage >= pageCount) {
            mCurrentPage = Math.max(0, pageCount - 1);
        }
        if (mIndicator.getChildCount() != pageCount) {
            mIndicator.removeAllViews();
            int size = dp(mBuilder.indicatorSize);
            int[] m = mBuilder.indicatorMargins;
            for (int i = 0; i < pageCount; i++) {
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(dp(m[0]), dp(m[1]), dp(m[2]), dp(m[3]));
                mIndicator.addView(new ImageView(getContext()), lp);
            }
        }
        for (int i = 0; i < pageCount; i++) {
            int res = i == mCurrentPage ? mBuilder.indicatorSelectedRes : mBuilder.indicatorNormalRes;
            if (res != 0) {
                ((ImageView) mIndicator.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Puts the page margin before the first column and after the last one of every page; the last
     * column also takes the pixels the cell widths leave over, so a page is exactly one grid width.
     */
    private class PageMarginDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int column = (position % mBuilder.pageSize()) / mBuilder.rows;
            int margin = mBuilder.pageMargin;
            int inner = parent.getWidth() - 2 * margin;
            int rest = inner > 0 ? inner - inner / mBuilder.columns * mBuilder.columns : 0;
            outRect.set(column == 0 ? margin : 0, 0,
                    column == mBuilder.columns - 1 ? margin + rest : 0, 0);
        }
    }
}
