/*
 * Callbacks that a horizontal grid page hands off to, covering creation and binding of item views
 * and clicks and long clicks by position.
 */
package com.zenvono.sdk.support.horizontalgridpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface PageCallBack {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    void onItemClickListener(View view, int position);
    void onItemLongClickListener(View view, int position);
}
