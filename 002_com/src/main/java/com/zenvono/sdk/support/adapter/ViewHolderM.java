package com.zenvono.sdk.support.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself as the row's tag, and caches
 * every child view it has looked up by id.
 */
public class ViewHolderM {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolderM(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row when there is none.
     */
    public static ViewHolderM get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolderM) {
            return (ViewHolderM) convertView.getTag();
        }
        return new ViewHolderM(context, parent, layoutId);
    }

    /**
     * The child with this id, typed as the caller's variable; null when the row has no such id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
