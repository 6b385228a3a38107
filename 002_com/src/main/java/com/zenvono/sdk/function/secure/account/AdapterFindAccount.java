/*
 * Fills a list with one row per login record: a shared account-type label, the username, the bound
 * mobile number, the formatted last update time and the record's pName. The label is read from
 * resources once in the constructor and reused for every row. Rows are recycled through a
 * ViewHolder kept as the view's tag. Tapping a row's content area passes that row's record to the
 * select listener, if one is set. update replaces the backing list and asks the attached list view
 * to redraw.
 */
package com.zenvono.sdk.function.secure.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.lib.utils.AppUtils;
import com.zenvono.lib.utils.StringUtil;
import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.NativeLoginRecord;
import com.zenvono.sdk.listener.OnSelectListener;

import java.util.List;

public class AdapterFindAccount extends BaseAdapter{

    /**
     * Must be non-null before the list view queries the adapter, since getCount and getItem read
     * it without a check.
     */
    private List<NativeLoginRecord> records;
    private Context context;

    private final String accountType;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnSelectListener selectListener;

    public AdapterFindAccount(Context context,List<NativeLoginRecord> records){
        this.context=context;
        this.records=records;
        accountType=context.getResources().getString(R.string.permit_name_type);
    }

    public void setSelectListener(OnSelectListener selectListener){
        this.selectListener=selectListener;
    }

    /**
     * Stores the given list reference itself and triggers a redraw, so later changes to that list
     * show on the next redraw.
     */
    public void update(List<NativeLoginRecord> records){
        this.records=records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across calls to update.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Final so the click listener below captures the record for this position.
        final NativeLoginRecord item=records.get(i);
        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item_find_account,null);
            LinearLayout ll_content_account=view.findViewById(R.id.ll_content_account);
            LinearLayout ll_bind_phone=view.findViewById(R.id.ll_bind_phone);
            TextView tv_account_type=view.findViewById(R.id.tv_account_type);
            TextView tv_account=view.findViewById(R.id.tv_account);
            TextView tv_bind_phone=view.findViewById(R.id.tv_bind_phone);
            TextView tv_last_logintime=view.findViewById(R.id.tv_last_logintime);
            TextView tv_last_game=view.findViewById(R.id.tv_last_game);
            holder=new ViewHolder(ll_content_account,ll_bind_phone,tv_account_type,tv_account,tv_bind_phone
            ,tv_last_logintime,tv_last_game);
            // Stores the holder so a recycled view skips the findViewById lookups on later binds.
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        // Set on every bind, not only on inflate, because a recycled view would otherwise still
        // report the record it showed before.
        holder.ll_content_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener!=null){
                    selectListener.onSelect(item);
                }
            }
        });
        holder.tv_account_type.setText(accountType);
        holder.tv_account.setText(item.getUsername());
        // An empty mobile hides the whole phone row and clears its text, so a recycled row cannot
        // show the previous record's number.
        if (StringUtil.isEmpty(item.getMobile())){
            holder.ll_bind_phone.setVisibility(View.GONE);
            holder.tv_bind_phone.setText("");
        }else {
            holder.ll_bind_phone.setVisibility(View.VISIBLE);
            holder.tv_bind_phone.setText(item.getMobile());
        }
        // An empty update time gives a blank field instead of passing it to the formatter.
        if (TextUtils.isEmpty(item.getUpdateTime())){
            holder.tv_last_logintime.setText("");
        }else {
            holder.tv_last_logintime.setText(AppUtils.timeFormat3(item.getUpdateTime()));
        }
        holder.tv_last_game.setText(item.getpName());
        return view;
    }

    /**
     * Holds the row's child views so each bind reuses them without searching the layout again.
     */
    class ViewHolder{
        LinearLayout ll_content_account;
        LinearLayout ll_bind_phone;
        TextView tv_account_type;
        TextView tv_account;
        TextView tv_bind_phone;
        TextView tv_last_logintime;
        TextView tv_last_game;

        public ViewHolder(LinearLayout ll_content_account, LinearLayout ll_bind_phone, TextView tv_account_type, TextView tv_account, TextView tv_bind_phone, TextView tv_last_logintime, TextView tv_last_game) {
            this.ll_content_account = ll_content_account;
            this.ll_bind_phone = ll_bind_phone;
            this.tv_account_type = tv_account_type;
            this.tv_account = tv_account;
            this.tv_bind_phone = tv_bind_phone;
            this.tv_last_logintime = tv_last_logintime;
            this.tv_last_game = tv_last_game;
        }
    }
}
