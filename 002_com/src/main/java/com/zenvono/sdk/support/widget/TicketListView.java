/*
 * Keeps its own copy of the coupon list and one adapter bound to it; setTicketData refills the
 * copy and either attaches the adapter the first time or tells it the data changed. The adapter
 * reads that copy for the count, the rows and the enabled state, so a row's click handling and its
 * dimming come from the same status check. Money values are integer cents turned into yuan text by
 * yuan().
 */
package com.zenvono.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon list of the pay screen's coupon picker (row layout view_card_chioce). Rows follow the
 * given list one to one, with no header, so list positions are list indices. A coupon the server
 * marks unusable (status != 0) is dimmed and cannot be picked.
 */
public class TicketListView extends ListView {
    /**
     * A private copy, so later changes to the caller's list do not reach the rows until
     * setTicketData runs again.
     */
    private final List<ZenvonoCoupon> mTickets = new ArrayList<>();
    private final TicketAdapter mAdapter = new TicketAdapter();

    public TicketListView(Context context) {
        super(context);
    }

    public TicketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the rows with these coupons; null shows none.
     */
    public void setTicketData(List<ZenvonoCoupon> tickets) {
        mTickets.clear();
        if (tickets != null) {
            mTickets.addAll(tickets);
        }
        // The first call attaches the adapter; later calls only refresh it.
        if (getAdapter() == null) {
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cents as yuan, without decimals when whole: 1000 -> "10", 1050 -> "10.50".
     */
    private static String yuan(int cents) {
        // Whole amounts print without decimals; others round to two places, with Locale.US fixing
        // the dot as separator.
        if (cents % 100 == 0) {
            return String.valueOf(cents / 100);
        }
        return String.format(java.util.Locale.US, "%.2f", cents / 100.0);
    }

    private class TicketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTickets.size();
        }

        @Override
        public ZenvonoCoupon getItem(int position) {
            return mTickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a coupon across setTicketData
            // calls.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes ListView ask isEnabled for each row, so unusable coupons take no clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            ZenvonoCoupon coupon = getItem(position);
            // Only status 0 is usable; a null entry counts as disabled.
            return coupon != null && coupon.getStatus() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_card_chioce, parent, false);
            }
            ZenvonoCoupon coupon = getItem(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            // A null entry leaves the row's views as they were.
            if (coupon == null) {
                return convertView;
            }
            // Each view is looked up by id and skipped when absent, so a row layout without one of
            // them still binds.
            if (tvName != null) {
                tvName.setText(coupon.getName());
            }
            if (tvMoney != null) {
                tvMoney.setText(yuan(coupon.getFee()));
            }
            // Example: full 5000 shows 满50元可用; 0 or less shows 无门槛.
            if (tvTip != null) {
                // The threshold is the order amount the coupon needs, in cents.
                tvTip.setText(coupon.getFull() > 0 ? "满" + yuan(coupon.getFull()) + "元可用" : "无门槛");
            }
            if (ivCheck != null) {
                // The icon follows the coupon's own isChecked field; this view never changes it.
                ivCheck.setImageResource(coupon.isChecked ? R.drawable.sign_icon_checksel : R.drawable.sign_icon_uncheckdef);
            }
            // Alpha is set on every bind because a recycled row may come from a dimmed coupon.
            convertView.setAlpha(isEnabled(position) ? 1f : 0.5f);
            return convertView;
        }
    }
}
