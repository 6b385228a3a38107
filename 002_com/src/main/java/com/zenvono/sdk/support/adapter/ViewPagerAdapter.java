package com.zenvono.sdk.support.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over ready-made page views, with a title per page for the tab strip. The pages
 * decide the count: extra titles are ignored and a page without a title has none.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;
    private final String[] mTitles;

    public ViewPagerAdapter(List<View> views, String[] titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A page view can still hang on a parent if it was destroyed and re-added in one pass.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && position >= 0 && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }
}
