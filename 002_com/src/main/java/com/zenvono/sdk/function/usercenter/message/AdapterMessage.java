/*
 * Backs the message list with one row per message and keeps a selection flag per message id in a
 * map. The map is rebuilt with every flag false whenever a non-empty list arrives, so new data
 * clears the selection. Edit mode only shows or hides each row's checkbox; the flags are kept
 * either way. The screen reads the flagged ids back through getSelectIds to choose which messages
 * to delete.
 */
package com.zenvono.sdk.function.usercenter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.sdk.R;
import com.zenvono.sdk.entity.close.ZenvonoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdapterMessage is a BaseAdapter inherit class
 */
public class AdapterMessage extends BaseAdapter {
    /**
     * Holds the caller's list by reference; FragmentMessage hands over the same list it uses to
     * resolve clicks.
     */
    private List<ZenvonoMessage> messages;
    /**
     * Keyed by message id, so two messages with the same id share one flag.
     */
    private Map<String, Boolean> idsMap = new HashMap<>();
    private Context context;
    /**
     * Affects only checkbox visibility in getView; toggling it keeps the flags.
     */
    private boolean isEdit;

    public AdapterMessage(Context context, List<ZenvonoMessage> messages) {
        this.context = context;
        this.messages = messages;
        initIdsMap();
    }

    /**
     * init ids map selected
     */
    private void initIdsMap() {
        // A null or empty list leaves the map as it was; otherwise every current id starts
        // unselected.
        if (messages != null && messages.size() > 0) {
            idsMap.clear();
            for (int i = 0; i < messages.size(); i++) {
                idsMap.put(messages.get(i).id, false);
            }
        }
    }

    /**
     * updateData adapter data source
     *
     * @param messages messages
     */
    public void updateData(List<ZenvonoMessage> messages) {
        this.messages = messages;
        initIdsMap();
        notifyDataSetChanged();
    }

    /**
     * update all item selected status
     *
     * @param select all item selected
     */
    public void updateSelect(boolean select) {
        if (messages == null || messages.size() < 1) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                // Sets every id in the current list to the same value; for example, select-all
                // passes true for each one.
                idsMap.put(messages.get(i).id, select);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * select item
     *
     * @param message message to select
     */
    public void select(ZenvonoMessage message) {
        if (message == null) {
            return;
        }
        // Toggles the stored flag, so a false becomes true and the next tap turns it back to
        // false; the id is expected to be in the map from initIdsMap.
        boolean select = idsMap.get(message.id);
        idsMap.put(message.id, !select);
        notifyDataSetChanged();
    }

    /**
     * set edit status
     * @param edit edit status
     */
    public void setEditStatus(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * get Select Ids
     **/
    public ArrayList<String> getSelectIds() {
        // Collects the keys whose flag is true in HashMap iteration order, which need not match
        // list order.
        ArrayList<String> ids = new ArrayList<>();
        for (String key : idsMap.keySet()) {
            if (idsMap.get(key)) {
                ids.add(key);
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids shift when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZenvonoMessage message = messages.get(position);
        ViewHolder holder;
        // Inflates the row only when there is no recycled view and caches its child views in a
        // ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            ImageView iv_red = (ImageView) convertView.findViewById(R.id.iv_red);
            holder = new ViewHolder(tv_title, tv_content, cb_select, iv_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(message.title);
        holder.tv_content.setText(message.desc);
        // Shows the red dot only for unread messages.
        holder.iv_red.setVisibility(message.is_read ? View.GONE : View.VISIBLE);
        // Sets the checked state from the map even when the checkbox is hidden, so a recycled row
        // never shows another message's state.
        holder.cb_select.setChecked(idsMap.get(message.id));
        holder.cb_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public ViewHolder(TextView tv_title, TextView tv_content, CheckBox cb_select, ImageView iv_red) {
            this.tv_title = tv_title;
            this.tv_content = tv_content;
            this.cb_select = cb_select;
            this.iv_red = iv_red;
        }

        TextView tv_title;
        TextView tv_content;
        CheckBox cb_select;
        ImageView iv_red;
    }
}
