/*
 * Lets the user pick one of several accounts. The list given at construction backs a ListView
 * adapter that is built in onCreate. Tapping a row passes its position and item to the
 * OnItemSelectListener and then dismisses. Because the dialog is not cancelable, back presses and
 * outside touches do not close it, so a pick is the only exit this class provides.
 */
package com.zenvono.sdk.support.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.lib.utils.ImageDownloader;
import com.zenvono.sdk.R;
import com.zenvono.sdk.base.BDialog;
import com.zenvono.sdk.entity.MultipleAccountItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MultipleAccountSelectDialog extends BDialog {

    private OnItemSelectListener onItemSelectListener;
    /**
     * The adapter and the click handler read this reference on every call. It must not be null,
     * and changes to it are not announced to the adapter.
     */
    private List<MultipleAccountItem> items;

    public MultipleAccountSelectDialog(Activity mActivity,  List<MultipleAccountItem> items,
                                       OnItemSelectListener itemSelectListener) {
        super(mActivity);
        this.items = items;
        onItemSelectListener = itemSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
        setContentView(R.layout.dialog_multiple_account_select);

        final ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. A row view is inflated, and its ViewHolder is stored in the
                // tag, only when ListView has no view to reuse. Every row, new or reused, is then
                // refilled by parse.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.item_multiple_select_user, null);
                    convertView.setTag(new ViewHolder(convertView));
                }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.parse(items.get(position), mActivity);
                return convertView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the same position the adapter used, so items.get(position) is
                // the tapped row. Dismissal follows whether or not a listener is set.
                if (onItemSelectListener != null)
                    onItemSelectListener.onSelect(position, items.get(position));
                MultipleAccountSelectDialog.this.dismiss();
            }
        });
    }

    public interface OnItemSelectListener {
        void onSelect(int position, MultipleAccountItem item);
    }

    /**
     * Caches a row's three child views so findViewById runs once per inflated row. Each holder
     * keeps its own SimpleDateFormat in the default locale and time zone.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView accountName;
        TextView loginTime;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ViewHolder(View view) {
            avatar = view.findViewById(R.id.iv_avatar);
            accountName = view.findViewById(R.id.tv_account_name);
            loginTime = view.findViewById(R.id.tv_account_logintime);
        }

        void parse(MultipleAccountItem item, Context context) {
            accountName.setText(item.uid);
            // last_login_ts is read as epoch milliseconds, so "60000" is one minute past the
            // epoch, formatted in the device time zone. An empty value clears the text so a
            // recycled row does not keep another account's time. A non-numeric value makes
            // Long.parseLong throw.
            if (!TextUtils.isEmpty(item.last_login_ts))
                loginTime.setText("最后登录:" + format.format(new Date(Long.parseLong(item.last_login_ts))));
            else
                loginTime.setText("");

            ImageDownloader.get(context).loadBitmap(item.avatar, avatar);
        }
    }
}
