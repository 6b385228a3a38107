package com.zenvono.sdk.support.horizontalgridpage;

import android.view.Gravity;

/**
 * Settings shared by HorizontalGridPage and PageGridAdapter: grid size per page, page margin,
 * indicator look, and how far a swipe must go to turn the page. Built with PageBuilder.Builder.
 */
public class PageBuilder {
    final int rows;
    final int columns;
    final int pageMargin;
    final int[] indicatorMargins;
    final int indicatorNormalRes;
    final int indicatorSelectedRes;
    final int indicatorSize;
    final int indicatorGravity;
    final int swipePercent;
    final boolean showIndicator;

    private PageBuilder(Builder builder) {
        rows = builder.rows;
        columns = builder.columns;
        pageMargin = builder.pageMargin;
        indicatorMargins = builder.indicatorMargins;
        indicatorNormalRes = builder.indicatorNormalRes;
        indicatorSelectedRes = builder.indicatorSelectedRes;
        indicatorSize = builder.indicatorSize;
        indicatorGravity = builder.indicatorGravity;
        swipePercent = builder.swipePercent;
        showIndicator = builder.showIndicator;
    }

    /** Items on one page. */
    int pageSize() {
        return rows * columns;
    }

    public static class Builder {
        private int rows = 1;
        private int columns = 4;
        private int pageMargin;
        private int[] indicatorMargins = {0, 0, 0, 0};
        private int indicatorNormalRes;
        private int indicatorSelectedRes;
        private int indicatorSize = 6;
        private int indicatorGravity = Gravity.CENTER;
        private int swipePercent = 50;
        private boolean showIndicator = true;

        /** Rows and columns of one page; each at least 1. */
        public Builder setGrid(int rows, int columns) {
            this.rows = Math.max(1, rows);
            this.columns = Math.max(1, columns);
            return this;
        }

        /** Space in px kept free at the left and right edge of every page. */
        public Builder setPageMargin(int pageMargin) {
            this.pageMargin = Math.max(0, pageMargin);
            return this;
        }

        /** Margins in dp around each indicator dot: left, top, right, bottom. */
        public Builder setIndicatorMargins(int left, int top, int right, int bottom) {
            this.indicatorMargins = new int[]{left, top, right, bottom};
            return this;
        }

        /** Drawables of a dot for the other pages and for the current one. */
        public Builder setIndicatorRes(int normalRes, int selectedRes) {
            this.indicatorNormalRes = normalRes;
            this.indicatorSelectedRes = selectedRes;
            return this;
        }

        /** Dot size in dp. */
        public Builder setIndicatorSize(int indicatorSize) {
            this.indicatorSize = indicatorSize;
            return this;
        }

        /** Gravity of the dot row, e.g. Gravity.CENTER. */
        public Builder setIndicatorGravity(int indicatorGravity) {
            this.indicatorGravity = indicatorGravity;
            return this;
        }

        /** Percent of a page width a drag must cover to turn the page (1 to 100). */
        public Builder setSwipePercent(int swipePercent) {
            this.swipePercent = Math.min(100, Math.max(1, swipePercent));
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public PageBuilder build() {
            return new PageBuilder(this);
        }
    }
}
