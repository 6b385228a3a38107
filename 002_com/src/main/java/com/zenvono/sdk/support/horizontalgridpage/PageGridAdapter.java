package com.zenvono.sdk.support.horizontalgridpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that lays the data out page by page, rows x columns per page, read left
 * to right then top to bottom. The last page is padded with hidden cells. Views are made and
 * filled by the PageCallBack, which gets data indices; with one row (the only use) these equal
 * adapter positions, so notifyItemChanged(index) refreshes the right cell.
 */
public class PageGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PageCallBack mCallBack;
    private PageBuilder mBuilder;
    private List<T> mData = new ArrayList<>();
    private int mPageWidth;

    public PageGridAdapter(PageCallBack callBack) {
        mCallBack = callBack;
    }

    public void init(PageBuilder builder) {
        mBuilder = builder;
    }

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    int getPageCount() {
        int pageSize = mBuilder.pageSize();
        return (mData.size() + pageSize - 1) / pageSize;
    }

    /** Called by HorizontalGridPage when its width is known or changes. */
    void setPageWidth(int pageWidth) {
        if (mPageWidth != pageWidth) {
            mPageWidth = pageWidth;
            notifyDataSetChanged();
        }
    }

    /**
     * The horizontal grid fills column by column, so a position is turned into the row-major
     * index of its page.
     */
    private int dataIndex(int position) {
        int pageSize = mBuilder.pageSize();
        int page = position / pageSize;
        int inPage = position % pageSize;
        int column = inPage / mBuilder.rows;
        int row = inPage % mBuilder.rows;
        return page * pageSize + row * mBuilder.columns + column;
    }

    @Override
    public int getItemCount() {
        return getPageCount() * mBuilder.pageSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mCallBack.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (mPageWidth > 0) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = (mPageWidth - 2 * mBuilder.pageMargin) / mBuilder.columns;
            itemView.setLayoutParams(lp);
        }
        final int index = dataIndex(position);
        if (index >= mData.size()) {
            itemView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onItemClickListener(v, index);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCallBack.onItemLongClickListener(v, index);
                return true;
            }
        });
        mCallBack.onBindViewHolder(holder, index);
    }
}
