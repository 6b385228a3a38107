/*
 * Places one horizontal LinearLayout as the scroll view's only child and fills it with
 * equal-weight TextView tabs built from the pager's adapter. Nothing is built until setViewPager;
 * it registers a page listener that records the current position and scroll offset, scrolls the
 * strip and requests a redraw. onDraw reads those two fields to place the indicator, and page
 * selection recolours the titles. Sizes and colours are fixed at construction from resources.
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.sdk.R;

/**
 * Tab row for a ViewPager: one tab per page, labelled with the adapter's page title, and an
 * indicator line under the current tab that follows the pager while it scrolls. Tapping a tab
 * selects its page. Tabs share the width evenly and scroll sideways when they do not fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorHeight;
    private int mTabPadding;
    private int mSelectedColor;
    private int mNormalColor;
    /**
     * Page at the left of the pager's visible area and the fraction, 0 up to below 1, moved toward
     * the next page; written by onPageScrolled, read by onDraw.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // fillViewport stretches the container to at least the strip's width, so the weighted tabs
        // can share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mSelectedColor = getResources().getColor(R.color.theme_color);
        mNormalColor = getResources().getColor(R.color.af_c666666);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    private int dp(float value) {
        // Converts dp to pixels, truncating: 2dp at density 1.5 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first, and follows the pager
     * from then on.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // The tab count and titles come from the adapter, so there is nothing to build without
        // one.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While going back from page 2 to page 1, position is already 1 and the offset
                // falls from near 1 to 0.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, snap to the settled tab with no offset, since the last
                    // onPageScrolled may have left a fraction.
                    scrollToChild(mPager.getCurrentItem(), 0);
                }
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // Clears old tabs so a second call rebuilds rather than appends.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same share: 3 tabs in a 360px container
            // get 120px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The indicator starts on the pager's current page, not page 0.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabColors(mCurrentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mSelectedColor : mNormalColor);
        }
    }

    /**
     * Keeps the current tab in view, a little in from the left edge.
     */
    private void scrollToChild(int position, float offset) {
        // Positions without a tab are ignored.
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Example: a 120px tab at left 240 with offset 0.5 gives a target of 300.
        int target = tab.getLeft() + (int) (offset * tab.getWidth());
        // Any position past the first tab at rest is pulled back 52dp so part of the previous tab
        // stays in view.
        if (position > 0 || offset > 0) {
            target -= dp(52);
        }
        // HorizontalScrollView clamps the target to its scroll range, so a negative value ends at
        // 0.
        scrollTo(target, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Nothing is drawn in the layout editor, before tabs exist, or when the stored position
        // has no tab.
        if (isInEditMode() || count == 0 || mCurrentPosition >= count) {
            return;
        }
        // The line slides between the current tab and the next one as the pager scrolls.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Example: current tab 0-120, next 120-240, offset 0.25: left = 0.25*120 + 0.75*0 =
            // 30, right = 0.25*240 + 0.75*120 = 150.
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        int height = getHeight();
        // Drawn in content coordinates, so the line scrolls with the tabs and fills the bottom
        // mIndicatorHeight pixels.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }
}
