package com.zenvono.sdk.function.usercenter.mine.payrecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.PayRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费 / 充值记录列表adapter: one item_pay_record row per PayRecord, in the order the pages
 * arrive.
 */
public class RecordAdapter extends BaseAdapter {

    /**
     * 消费记录
     */
    public static final int TYPE_PAY = 0;

    /**
     * 充值记录
     */
    public static final int TYPE_RECHARGE = 1;

    private Activity mActivity;
    /**
     * Which list the rows belong to (TYPE_PAY or TYPE_RECHARGE). Both lists show the same columns.
     */
    private int type;
    private List<PayRecord> mList = new ArrayList<>();

    public RecordAdapter(Activity activity, int type) {
        this.mActivity = activity;
        this.type = type;
    }

    /**
     * Appends one loaded page and refreshes the list.
     */
    public void addData(List<PayRecord> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PayRecord getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayRecord record = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pay_record, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvFee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvMethod = (TextView) convertView.findViewById(R.id.tv_method);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(record.getPayTitle());
        holder.tvFee.setText("¥" + record.getPayFee());
        // time is in seconds, like the other server timestamps (AppUtils.getCurrentTime).
        holder.tvTime.setText(AppUtils.getFormatTime(record.getPayTime() * 1000));
        holder.tvStatus.setText(record.getPayStatus());
        holder.tvMethod.setText(getMethodText(record.getPayType()));
        return convertView;
    }

    /**
     * 支付类型: 1 支付宝, 2 微信, as the pay page numbers its pay styles; any other value is shown
     * as it came.
     */
    private String getMethodText(String payType) {
        if ("1".equals(payType)) {
            return mActivity.getResources().getString(R.string.af_paystyle_alipay);
        } else if ("2".equals(payType)) {
            return mActivity.getResources().getString(R.string.af_paystyle_weixin);
        }
        return payType;
    }

    private static class ViewHolder {
        public TextView tvTitle;
        public TextView tvFee;
        public TextView tvTime;
        public TextView tvStatus;
        public TextView tvMethod;
    }
}
