package com.zenvono.sdk.function.usercenter.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvono.sdk.function.usercenter.UserMenuItem;

import java.util.ArrayList;

/**
 * 更多: grid of the "more" menu's sub-items. Each cell is the row view its UserMenuItem already
 * built (icon + title), in list order, so a grid position indexes the caller's list.
 */
public class AdapterMore extends BaseAdapter {

    private ArrayList<UserMenuItem> items;

    /**
     * context is not needed: the items were inflated with it already.
     */
    public AdapterMore(Context context, ArrayList<UserMenuItem> items) {
        this.items = items == null ? new ArrayList<UserMenuItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item owns one view, so convertView (another item's view) is not reused.
        return items.get(position).view;
    }
}
