package com.zenvono.sdk.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list where every row uses one layout; subclasses only fill a row in convert.
 * The list given to the constructor is kept by reference, so addData appends to it.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /**
     * Fills one row. It runs for new and recycled rows alike, so every field must be set.
     */
    public abstract void convert(ViewHolderM helper, T item);

    public Context getContext() {
        return mContext;
    }

    /**
     * Appends a page of items and refreshes the list; null or empty changes nothing.
     */
    public void addData(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderM holder = ViewHolderM.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
