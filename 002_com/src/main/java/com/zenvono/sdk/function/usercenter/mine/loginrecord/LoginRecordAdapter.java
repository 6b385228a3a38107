/*
 * Backs the login-record list with one mutable list of LoginRecord rows and draws each row in one
 * of two layouts. getItemViewType picks the layout from each record's hide flag, which the
 * fragment sets after appending a page. getViewTypeCount reports two types, so ListView only hands
 * back a recycled view of the same type and the tag's holder class matches the cast in getView.
 * addData appends without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.zenvono.sdk.function.usercenter.mine.loginrecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.LoginRecord;
import com.ixrorix.sdk.libx.Logger;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordAdapter extends BaseAdapter {
    private static final String TAG = "LoginRecordAdapter";

    private Activity activity;
    /**
     * Starts empty. getData hands out this same list, so hide flags the fragment writes land
     * directly on the rows the adapter draws.
     */
    private List<LoginRecord> records;

    /**
     * Set to true by the fragment once the last page has loaded.
     */
    private boolean isBottom = false;

    public LoginRecordAdapter(Activity activity) {
        this.activity = activity;
        this.records = new ArrayList<>();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public List<LoginRecord> getData() {
        return records;
    }

    public void addData(LoginRecord id) {
        records.add(id);
    }

    public void addData(List<LoginRecord> list) {
        records.addAll(list);
    }

    /**
     * Replaces the list reference instead of copying it. Unlike addData, it refreshes the list
     * view at once.
     */
    public void setData(List<LoginRecord> list) {
        records = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The constructor never leaves the list null, so the check only matters after
        // setData(null).
        return records == null ? 0 : records.size();
    }

    @Override
    public LoginRecord getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int HIDE = 0;
    private static final int SHOW = 1;

    @Override
    public int getItemViewType(int position) {
        LoginRecord loginRecord = getItem(position);
        // A null item also gets the HIDE type. A record not flagged hidden gets SHOW, which is the
        // layout that carries tv_day.
        return loginRecord != null && !loginRecord.isHide() ?SHOW:HIDE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Logger.info(TAG, "视图的位置:" + position);
        // Reads records directly, so position must be below getCount().
        LoginRecord account = records.get(position);
        ViewHolderDay viewHolderday;
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        // Holders are built only for new views. A recycled convertView already carries the holder
        // for its own type, because the two view types keep the layouts apart.
        if (convertView == null) {
            if (type == HIDE) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_login_record_day, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(viewHolder);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_login_record, parent, false);
                viewHolderday = new ViewHolderDay();
                viewHolderday.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolderday.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
                viewHolderday.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolderday.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolderday.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(viewHolderday);
            }
        }

        if (type == HIDE) {
            viewHolder = (ViewHolder) convertView.getTag();
            // The IP is shown through AppUtils.hideIP in both layouts.
            viewHolder.tv_ip.setText(AppUtils.hideIP(account.getIp()));
            viewHolder.tv_name.setText(account.getName());
            viewHolder.tv_time.setText(account.getTime());
            viewHolder.tv_address.setText(account.getAddress());
        } else {
            viewHolderday = (ViewHolderDay) convertView.getTag();
            viewHolderday.tv_ip.setText(AppUtils.hideIP(account.getIp()));
            viewHolderday.tv_name.setText(account.getName());
            viewHolderday.tv_time.setText(account.getTime());
            // Only the SHOW layout sets the day text. A run of same-day records therefore shows
            // the day once, on its first row.
            viewHolderday.tv_day.setText(account.getDay());
            viewHolderday.tv_address.setText(account.getAddress());
        }
        return convertView;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    private static class ViewHolder {
        public TextView tv_name;
        public TextView tv_ip;
        public TextView tv_time;
        public TextView tv_address;
    }

    private static class ViewHolderDay {
        public TextView tv_name;
        public TextView tv_ip;
        public TextView tv_time;
        public TextView tv_day;
        public TextView tv_address;
    }
}
