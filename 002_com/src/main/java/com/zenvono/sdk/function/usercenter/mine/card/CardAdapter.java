/*
 * Supplies one row per CouponsBean to a ListView, filling a recycled item_card layout through a
 * ViewHolder kept in the row's tag. setData replaces the list and addData extends it, and both
 * call notifyDataSetChanged so the list redraws. The type given to the constructor is fixed for
 * the adapter's life and decides whether title and amount are drawn in gray, so one instance shows
 * either current or expired coupons.
 */
package com.zenvono.sdk.function.usercenter.mine.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.CouponsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: CardAdapter
 * @Description:代金券列表adapter
 * 
 */
public class CardAdapter extends BaseAdapter
{

    /**
     * 代金券类型，有效类型
     * */
    public static int DEF_TYPE = 1;

    /**
     * 代金券类型，失效类型
     * */
    public static int PAST_TYPE = 2;

    private Activity mActivity;
    private List<CouponsBean> mList = new ArrayList<CouponsBean>();
    /**
     * Set only by the constructor; getView compares it with PAST_TYPE for every row, and any other
     * value keeps the layout's own text colors.
     */
    private int type = DEF_TYPE;

    public CardAdapter(Activity activity, int type)
    {
        this.mActivity = activity;
        this.type = type;
    }

    public void setData(List<CouponsBean> list)
    {
        // Keeps the caller's list itself, so later changes to that list show up here; getCount and
        // getItem treat a null list as empty.
        mList = list;
        notifyDataSetChanged();
    }

    public void addData(List<CouponsBean> list)
    {
    	mList.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CouponsBean voucher = mList.get(position);
        ViewHolder holder;
        // A null convertView means no row can be reused, so the views are looked up once and
        // stored in the tag; recycled rows skip findViewById.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_card, null);
            holder = new ViewHolder();
            holder.mAfCardGame = (TextView) convertView.findViewById(R.id.af_card_game);
            holder.mAfCardRule = (TextView) convertView.findViewById(R.id.af_card_rule);
            holder.mAfCardSum = (TextView) convertView.findViewById(R.id.af_card_sum);
            holder.mAfCardTime = (TextView) convertView.findViewById(R.id.af_card_time);
            holder.mAfCardTitle = (TextView) convertView.findViewById(R.id.af_card_title);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A date range is shown only when is_first is 1 and both timestamps are nonzero; a start
        // time of 0, for example, falls back to the fixed af_date_used2 text. Otherwise both times
        // fill the two placeholders of af_date_used.
        if (voucher.getIs_first() == 1 && voucher.getStart_time() != 0 && voucher.getEnd_time() != 0)
        {
            holder.mAfCardTime.setText(String.format(Locale.ENGLISH,
            		mActivity.getResources().getString(R.string.af_date_used),
                    AppUtils.getCurrentTime(voucher.getStart_time()), AppUtils.getCurrentTime(voucher.getEnd_time())));
        }
        else
        {
            holder.mAfCardTime.setText(mActivity.getResources().getString(R.string.af_date_used2));
        }
        holder.mAfCardGame.setText(mActivity.getResources().getString(R.string.af_gift_game) + voucher.getDesc());
        holder.mAfCardTitle.setText(voucher.getName());
        holder.mAfCardSum.setText("¥" + voucher.getFee());
        // Gray is set but never undone; because type cannot change after construction, every row
        // this adapter recycles is either already gray or never was.
        if ( type == PAST_TYPE)
        {
            int grayColor = mActivity.getResources().getColor(R.color.af_cff969696);
            holder.mAfCardTitle.setTextColor(grayColor);
            holder.mAfCardSum.setTextColor(grayColor);
        }
        return convertView;
    }

    private static class ViewHolder
    {
        public ImageView mIvTip;
        public TextView mAfCardGame;
        public TextView mAfCardRule;
        public TextView mAfCardSum;
        public TextView mAfCardTime;
        public TextView mAfCardTitle;
    }
}
