/*
 * Binds a list of small-account entries to recycled row views, keeping its own backing list so
 * that getCount, getItem and getView all read mList rather than ArrayAdapter's storage.
 * setDataList and clearList replace the contents and refresh the list. getView then decides, for
 * each row, whether the header, switch tag, arrow, default switch and footer are shown, using the
 * entry, its position and the list size. Taps on the default switch, the switch tag and the add
 * text are passed, with the row position, to the OnChildClickListener given at construction.
 */
package com.zenvono.sdk.function.usercenter.mine.small_account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.SmallAccountList;
import com.zenvono.sdk.manager.UserManager;
import com.zenvono.sdk.support.widget.SwitchButton;
import com.zenvono.sdk.support.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class SmallAccountAdapter extends ArrayAdapter {

    /**
     * The super call passes no objects, so ArrayAdapter's own storage stays empty and every count
     * and item lookup must come from this list.
     */
    private final List<SmallAccountList> mList = new ArrayList<>();
    private final Context mContext;
    private final OnChildClickListener mListener;

    /**
     * OnToggle carries the switch's new state. onClick is shared by tag_switch and tv_add, so an
     * implementation tells them apart by the view it receives.
     */
    interface OnChildClickListener {
        void OnToggle(View view, int position, boolean is_default);

        void onClick(View view, int position);
    }

    public SmallAccountAdapter(Context context, OnChildClickListener callback) {
        super(context, 0);
        mContext = context;
        mListener = callback;
    }

    /**
     * Copies the given elements into mList instead of keeping the list, so later changes to the
     * argument show only after another call. A null or empty argument leaves the adapter empty.
     */
    public void setDataList(List<SmallAccountList> list) {
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changing it without notifyDataSetChanged leaves
     * the shown rows stale.
     */
    public List<SmallAccountList> getDataList() {
        return mList;
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SmallAccountList getItem(final int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so ids shift whenever setDataList reorders or replaces
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder built once; a recycled row reuses the holder that
        // the end of getView stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_small_account_layout, null);
            holder = initView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SmallAccountList smallAccount = mList.get(position);
        // isFirst marks the first row of a group, which shows a header. The header text is one of
        // two labels, picked by whether status equals 2.
        if (smallAccount.isFirst()) {
            holder.tv_top.setVisibility(View.VISIBLE);
            if (smallAccount.getStatus() == 2) {
                holder.tv_top.setText("寄售小号");
            } else {
                holder.tv_top.setText("可玩小号");
            }
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }
        holder.tv_name.setText(smallAccount.getCp_name());
        // Status 2 rows hide all three controls. Other rows hide the switch tag when the entry's
        // cp_uid equals the logged-in user's openid. They hide the default switch when the list
        // holds exactly one entry.
        if (smallAccount.getStatus() == 2) {
            holder.tag_switch.setVisibility(View.GONE);
            holder.iv_arrow.setVisibility(View.GONE);
            holder.switch_default.setVisibility(View.GONE);
        } else {
            if (mList.get(position).getCp_uid().equals(UserManager.getInstance().getLoginUser().getOpenid())) {
                holder.tag_switch.setVisibility(View.GONE);
            } else {
                holder.tag_switch.setVisibility(View.VISIBLE);
            }
            holder.iv_arrow.setVisibility(View.VISIBLE);
            if (mList.size() == 1) {
                holder.switch_default.setVisibility(View.GONE);
            } else {
                holder.switch_default.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_role_num.setText("角色数：" + smallAccount.getRole_count());
        if (smallAccount.getRole_info() != null) {
            holder.tv_role_level.setVisibility(View.VISIBLE);
            holder.tv_role_level.setText(smallAccount.getRole_info().getRole_name() + ":" +
                    smallAccount.getRole_info().getRole_level() + "级");
        } else {
            holder.tv_role_level.setVisibility(View.GONE);
        }
        // Every view property is set on both branches because a recycled row still carries the
        // previous entry's state. The switch is shown opened only when is_default is 1.
        holder.switch_default.setOpened(smallAccount.getIs_default() == 1);
        // The listeners are replaced on each bind, so their callbacks report this row's position
        // and not the one the recycled view showed before.
        holder.switch_default.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                mListener.OnToggle(view, position, true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                mListener.OnToggle(view, position, false);
            }
        });
        holder.tag_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view, position);
            }
        });
        // Only the last row shows the add text and tip; with 3 entries, only position 2 shows
        // them.
        if (position == mList.size() - 1) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_tip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_tip.setVisibility(View.GONE);
        }
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view, position);
            }
        });
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row costs no
     * findViewById calls.
     */
    private ViewHolder initView(View v) {
        ViewHolder holder = new ViewHolder();
        holder.tv_top = (TextView) v.findViewById(R.id.tv_top);
        holder.tag_switch = (TagView) v.findViewById(R.id.tag_switch);
        holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
        holder.tag_state = (TextView) v.findViewById(R.id.tag_state);
        holder.tv_role_num = (TextView) v.findViewById(R.id.tv_role_num);
        holder.tv_role_level = (TextView) v.findViewById(R.id.tv_role_level);
        holder.switch_default = (SwitchButton) v.findViewById(R.id.switch_default);
        holder.iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
        holder.tv_add = (TextView) v.findViewById(R.id.tv_add);
        holder.tv_tip = (TextView) v.findViewById(R.id.tv_tip);
        return holder;
    }

    static class ViewHolder {
        TextView tv_top;
        TagView tag_switch;
        TextView tv_name;
        TextView tag_state;
        TextView tv_role_num;
        TextView tv_role_level;
        SwitchButton switch_default;
        ImageView iv_arrow;
        TextView tv_add;
        TextView tv_tip;
    }

}
